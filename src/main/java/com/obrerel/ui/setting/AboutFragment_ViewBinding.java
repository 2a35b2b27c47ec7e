/*
 * Connects AboutFragment's annotated view fields to views in its inflated layout, and clears them
 * again. The constructor finds each view by id in source, and unbind nulls the same twelve fields.
 */
package com.obrerel.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second unbind call.
   */
  private AboutFragment target;

  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field when the id is missing from source.
    // The AsType variants also check that the view is a TextView.
    target.rootLayout = Utils.findRequiredView(source, R.id.about_layout, "field 'rootLayout'");
    target.layoutName = Utils.findRequiredView(source, R.id.layoutName, "field 'layoutName'");
    target.layoutNameLine = Utils.findRequiredView(source, R.id.layoutNameLine, "field 'layoutNameLine'");
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.user_country = Utils.findRequiredViewAsType(source, R.id.user_country, "field 'user_country'", TextView.class);
    target.user_gender_value = Utils.findRequiredViewAsType(source, R.id.user_gender_value, "field 'user_gender_value'", TextView.class);
    target.user_bio = Utils.findRequiredViewAsType(source, R.id.user_bio, "field 'user_bio'", TextView.class);
    target.user_bio_value = Utils.findRequiredViewAsType(source, R.id.user_bio_value, "field 'user_bio_value'", TextView.class);
    target.user_country_value = Utils.findRequiredViewAsType(source, R.id.user_country_value, "field 'user_country_value'", TextView.class);
    target.user_gender = Utils.findRequiredViewAsType(source, R.id.user_gender, "field 'user_gender'", TextView.class);
    target.txtAboutValue = Utils.findRequiredViewAsType(source, R.id.txtAboutValue, "field 'txtAboutValue'", TextView.class);
    target.txtAboutDesc = Utils.findRequiredViewAsType(source, R.id.txtAboutDesc, "field 'txtAboutDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to the bound views.
    target.rootLayout = null;
    target.layoutName = null;
    target.layoutNameLine = null;
    target.txtName = null;
    target.user_country = null;
    target.user_gender_value = null;
    target.user_bio = null;
    target.user_bio_value = null;
    target.user_country_value = null;
    target.user_gender = null;
    target.txtAboutValue = null;
    target.txtAboutDesc = null;
  }
}
