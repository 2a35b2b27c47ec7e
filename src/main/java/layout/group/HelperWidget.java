/*
 * Widget that holds its own growable array of other constraint widgets and runs two passes over
 * them. Only the first count slots are live, and n rebuilds them from another helper through a
 * widget map.
 */
package layout.group;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.g_2;
import androidx.constraintlayout.core.widgets.analyzer.m_2;
import androidx.constraintlayout.core.widgets.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class HelperWidget extends ConstraintWidget implements Helper {
    public ConstraintWidget[] widgets = new ConstraintWidget[4];

    public int count = 0;

    @Override
    public void add(ConstraintWidget widget) {
        if (widget == this) {
            return;
        }
        if (widget == null) {
            return;
        }
        // Grows by doubling, so adding a fifth widget to the initial four-slot array resizes it to
        // eight.
        if (count + 1 > widgets.length) {
            widgets = Arrays.copyOf(widgets, widgets.length * 2);
        }
        widgets[count] = widget;
        count = count + 1;
    }

    @Override
    public void clear(){
        count = 0;
        Arrays.fill(widgets, null);
    }

    @Override
    public void prepare(d_2 metrics) {
    }

    @Override
    public void n(ConstraintWidget src,
                       HashMap map) {
        super.n(src, map);
        HelperWidget container = (HelperWidget) src;
        count = 0;
        int length = container.count;
        for (int i = 0; i < length; i++) {
            // Each source entry is looked up in the map. An entry with no mapping comes back null
            // and add skips it, so count can end lower than the source's count.
            add((ConstraintWidget) map.get(container.widgets[i]));
        }

    }

    public void layoutWidgets(ArrayList container, int level, m_2 measurer){
        for (int i = 0; i < count; i++){
            measurer.a(widgets[i]);
        }

        // Runs only after every widget has already gone through measurer.a in the first loop.
        for (int i = 0; i < count; i++){
            g_2.a(widgets[i],level,container,measurer);
        }

    }

    public int getFirstPosition(int type) {
        for (int i = 0;i < count;i++) {
            ConstraintWidget pos = widgets[i];
            if (type == 0) {
                if (pos.S0 != -1) {
                    return pos.S0;
                }
            }
            if (type == 1) {
                if (pos.T0 != -1) {
                    return pos.T0;
                }
            }
        }
        // Reached when no widget has a value other than -1 for the type, when type is neither 0
        // nor 1, or when the list is empty.
        return -1;
    }
}
