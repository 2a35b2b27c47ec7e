/*
 * Abstract widget that owns a list of child widgets and forwards z0 from itself to each child in
 * list order.
 */
package layout.group;

import androidx.constraintlayout.core.c_2;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public abstract class WidgetContainer extends ConstraintWidget {

    public ArrayList children = new ArrayList();

    public WidgetContainer() {
    }

    public void addChild(ConstraintWidget widget) {
        children.add(widget);
        // When M() returns a container, the widget is removed from it through removeChild, which
        // also calls v0 on the widget. This happens before g1 receives this container.
        if (widget.M() != null) {
            ((WidgetContainer)widget.M()).removeChild(widget);
        }
        widget.g1(this);
    }

    @Override
    public void v0() {
        // Children are dropped here without v0 being called on each, unlike in removeChild.
        children.clear();
        super.v0();
    }

    public ArrayList getChildren() {
        return children;
    }

    public void removeChild(ConstraintWidget widget) {
        children.remove(widget);
        widget.v0();
    }

    public void removeAllChildren() {
        children.clear();
    }

    @Override
    public void z0(c_2 system) {
        super.z0(system);
        int count = children.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = (ConstraintWidget) children.get(i);
            widget.z0(system);
        }
    }

    public abstract void updateLayout();
}
