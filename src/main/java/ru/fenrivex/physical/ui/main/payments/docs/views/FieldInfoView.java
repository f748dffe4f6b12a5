/*
 * Compound view that shows an icon, a title and a value. Its first content can come from the XML
 * attributes fieldTitle, fieldValue and fieldIcon, and the setters can change it later.
 */
package ru.fenrivex.physical.ui.main.payments.docs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.fenrivex.physical.R;

public class FieldInfoView extends RelativeLayout {
  @BindView(R.id.image_icon) ImageView imageIcon;
  @BindView(R.id.text_field_title) TextView textFieldTitle;
  @BindView(R.id.text_field_value) TextView textFieldValue;

  public FieldInfoView(Context context) {
    this(context, null);
  }

  public FieldInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.widget_field_info, this, true);
    ButterKnife.bind(this);
    // When attrs is null, as with the one-argument constructor, the array yields no values, so the
    // title and value are set to null and no icon is shown.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FieldInfoView);
    // The finally block recycles the TypedArray even if a setter throws, because each obtained
    // TypedArray must be recycled.
    try {
      setFieldTitle(typedArray.getString(R.styleable.FieldInfoView_fieldTitle));
      setFieldValue(typedArray.getString(R.styleable.FieldInfoView_fieldValue));
      setIcon(typedArray.getDrawable(R.styleable.FieldInfoView_fieldIcon));
    } finally {
      typedArray.recycle();
    }
  }

  public void setFieldTitle(String fieldTitle) {
    this.textFieldTitle.setText(fieldTitle);
  }

  public void setFieldValue(String fieldValue) {
    this.textFieldValue.setText(fieldValue);
  }

  public void setIcon(Drawable drawable) {
    imageIcon.setImageDrawable(drawable);
  }

  /**
   * Takes a drawable resource id, while the other overload takes a Drawable that is already
   * loaded.
   */
  public void setIcon(int resId) {
    imageIcon.setImageResource(resId);
  }
}
