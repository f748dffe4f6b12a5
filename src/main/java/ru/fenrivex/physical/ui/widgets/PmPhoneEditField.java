/*
 * Phone input built on PmEditField that keeps only digits and shows them differently by focus.
 * While focused, the editor shows the raw digits; when focus leaves, it shows a pretty form such
 * as "+7 (123) 456 - 78 - 90". getCurrentValue returns the valueFormatter output, which by default
 * is 10 digits without the country digit. When hosted in a BaseActivity, a picker button checks
 * the READ_CONTACTS permission, asks for it through the activity if needed, and opens a contact
 * picker whose result returns through onActivityResult. setMaskEnabled swaps both formatters and
 * reformats the text as the user types.
 */
package ru.fenrivex.physical.ui.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseActivity;

import spike.views.Singletoast;

public class PmPhoneEditField extends PmEditField implements BaseActivity.OnActivityResultListener {

  /**
   * Request codes that let the permission and activity results be told apart; onActivityResult
   * ignores any other code.
   */
  private static final int REQUEST_PERMISSION_READ_CONTACTS = 89;
  private static final int REQUEST_CODE_PICK_CONTACT = 77;

  /**
   * Digit counts with and without the leading country digit.
   */
  public static final int LENGTH_INCLUDE_CODE = 11;
  public static final int LENGTH_EXCLUDE_CODE = 10;

  private Formatter valueFormatter = new ValueFormatter ( false );
  private Formatter prettyFormatter = new PrettyFormatter ();

  public PmPhoneEditField ( Context context ) {
    this ( context, null );
  }

  public PmPhoneEditField ( final Context context, AttributeSet attrs ) {
    super ( context, attrs );

    editValue.setInputType ( InputType.TYPE_CLASS_PHONE );
    // On each focus change the icon is updated and the text switches between raw digits and the
    // pretty form.
    editValue.setOnFocusChangeListener ( ( v, has ) -> {
      updateIcon ( has );
      updateValue ( has );
    } );

    setIcon ( R.drawable.ic_field_phone );

    // The picker button is added only here, because the launch and permission methods cast
    // getContext() to BaseActivity.
    if ( context instanceof BaseActivity ) {
      ImageView view = new ImageView ( context );
      view.setImageResource ( R.drawable.ic_field_phone_picker );
      view.setOnClickListener ( v -> {
        if ( ActivityCompat.checkSelfPermission ( context, Manifest.permission.READ_CONTACTS ) == PackageManager.PERMISSION_GRANTED ) {
          launchContactPicker ();
        } else {
          requestReadContactsPermission ();
        }
      } );

      addCustomButton ( view );
    }
  }


  public void setValueFormatter ( Formatter valueFormatter ) {
    this.valueFormatter = valueFormatter;
  }

  public void setPrettyFormatter ( Formatter prettyFormatter ) {
    this.prettyFormatter = prettyFormatter;
  }


  /**
   * Stores the text exactly as given, with no digit filtering or formatting; masker relies on this
   * to write masked text.
   */
  public void setRawValue ( String value ) {
    super.setCurrentValue ( value );
  }

  @Override
  public void setCurrentValue ( String value ) {
    // fix pasted value
    value = filterNumbers ( value );
    // Example: "8 (123) 456-78-90" filters to "81234567890". Focused, the default valueFormatter
    // gives "1234567890". Unfocused, the pretty formatter gives "+7 (123) 456 - 78 - 90".
    if ( editValue.hasFocus () ) super.setCurrentValue ( valueFormatter.format ( value ) );
    else super.setCurrentValue ( prettyFormatter.format ( value ) );
  }

  @Override
  public String getCurrentValue () {
    return valueFormatter.format ( getRawValue () );
  }

  public String getPrettyValue () {
    return prettyFormatter.format ( getRawValue () );
  }

  // =================================
  //  Select phone from contact list 
  // =================================
  private void launchContactPicker () {
    BaseActivity activity = (BaseActivity) getContext ();

    Intent pickerIntent = new Intent ( Intent.ACTION_PICK );
    pickerIntent.setDataAndType ( ContactsContract.Contacts.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE );
    try {
      // Passing this lets the activity route the picker result back to onActivityResult.
      activity.startActivityForResult ( pickerIntent, REQUEST_CODE_PICK_CONTACT, this );
    } catch ( ActivityNotFoundException e ) {
      Toast.makeText ( activity, R.string.err_no_app, Toast.LENGTH_SHORT ).show ();
    }
  }

  private void requestReadContactsPermission () {
    BaseActivity activity = (BaseActivity) getContext ();

    // Once granted, the picker opens straight away; on denial only a toast is shown.
    BaseActivity.OnRequestPermissionResultListener listener = ( requestCode, granted ) -> {
      if ( granted ) {
        launchContactPicker ();
      } else {
        Singletoast.show ( activity, R.string.contacts_read_permission_required );
      }
    };
    activity.requestPermissions ( REQUEST_PERMISSION_READ_CONTACTS, new String[]{Manifest.permission.READ_CONTACTS}, listener );
  }

  @Override
  public void onActivityResult ( int requestCode, int resultCode, Intent data ) {
    // Cancelled picks and foreign request codes are ignored, so data is read only after RESULT_OK.
    if ( requestCode != REQUEST_CODE_PICK_CONTACT || resultCode != Activity.RESULT_OK ) {
      return;
    }

    ContentResolver resolver = getContext ().getContentResolver ();
    // Reads the NUMBER column of the first row of the picked URI and runs it through
    // setCurrentValue, so it gets the same filtering and formatting as typed input. The cursor is
    // closed whether or not a row was found.
    Cursor cursor = resolver.query ( data.getData (), null, null, null, null );
    if ( cursor != null ) {
      if ( cursor.moveToFirst () ) {
        int dataColumn = cursor.getColumnIndex ( ContactsContract.CommonDataKinds.Phone.NUMBER );
        if ( dataColumn != -1 ) {
          setCurrentValue ( cursor.getString ( dataColumn ) );
        }
      }
      cursor.close ();
    }
  }


  protected void updateValue ( boolean hasFocus ) {
    // The digits are read before the text is replaced, so switching modes never loses them.
    String value = getRawValue ();
    if ( hasFocus ) {
      // Editing mode. Show raw value.
      editValue.setText ( value );
    } else {
      // Pretty view mode. Show formatted raw value.
      value = prettyFormatter.format ( value );
      editValue.setText ( value );
    }
  }

  protected String getRawValue () {
    // Digits are pulled from whatever the editor shows, so pretty text round-trips: "+7 (123) 456
    // - 78 - 90" becomes "71234567890".
    return filterNumbers ( super.getCurrentValue () );
  }


  /**
   * Null or empty input gives "", so the formatters always receive a non-null string.
   */
  protected static String filterNumbers ( String value ) {
    if ( !TextUtils.isEmpty ( value ) ) {
      value = value.replaceAll ( "\\D", "" );
    } else {
      value = "";
    }
    return value;
  }

  public interface Formatter {

    String format ( String value );

  }

  public static class ValueFormatter implements Formatter {

    private final int length;

    public ValueFormatter ( boolean includeCode ) {
      this.length = includeCode ? LENGTH_INCLUDE_CODE : LENGTH_EXCLUDE_CODE;
    }

    @Override
    public String format ( String value ) {
      // Only 10- or 11-digit inputs change. Including the code, "1234567890" and "81234567890"
      // both become "71234567890". Excluding it, "71234567890" becomes "1234567890". Any other
      // length passes through unchanged.
      int originalLength = value.length ();
      if ( originalLength >= LENGTH_EXCLUDE_CODE && originalLength <= LENGTH_INCLUDE_CODE ) {

        if ( length == LENGTH_INCLUDE_CODE ) {
          // Ensure country code if missed
          if ( originalLength == LENGTH_EXCLUDE_CODE ) {
            value = "7" + value;
          }
          // Make country code always 7
          if ( value.charAt ( 0 ) == '8' ) {
            value = "7" + value.substring ( 1 );
          }
        } else {
          // Ensure exclude country code if needed
          if ( originalLength == LENGTH_INCLUDE_CODE ) {
            value = value.substring ( 1 );
          }
        }

      }
      return value;
    }

  }

  public static class PrettyFormatter implements Formatter {

    public static final String FORMAT_11 = "+%s (%s) %s - %s - %s";
    public static final String FORMAT_10 = "+7 (%s) %s - %s - %s";

    public static final Pattern PATTERN_11 = Pattern.compile ( "(.)(.{3})(.{3})(.{2})(.{2})" );
    public static final Pattern PATTERN_10 = Pattern.compile ( "(.{3})(.{3})(.{2})(.{2})" );

    @Override
    public String format ( String value ) {
      // Other lengths, such as a partly typed 7-digit number, are returned unchanged.
      switch ( value.length () ) {
        case LENGTH_EXCLUDE_CODE:
          return format10 ( value );
        case LENGTH_INCLUDE_CODE:
          return format11 ( value );
        default:
          // Unknown format. Return raw value.
          return value;
      }
    }

    private String format10 ( String value ) {
      Matcher matcher = PATTERN_10.matcher ( value );
      if ( matcher.matches () ) {
        return String.format ( FORMAT_10, matcher.group ( 1 ), matcher.group ( 2 ), matcher.group ( 3 ), matcher.group ( 4 ) );
      }
      return value;
    }

    private String format11 ( String value ) {
      if ( value.length () < LENGTH_EXCLUDE_CODE ) {
        // Not enough chars.
        return value;
      }

      char ch = value.charAt ( 0 );
      // A leading 8 is treated as a domestic prefix: it is dropped and the rest is shown with +7.
      if ( ch == '8' ) {
        // Format w/o country code, just replace 8 with 7.
        value = value.substring ( 1 );
        return format10 ( value );
      }

      // Format with country code.
      Matcher matcher = PATTERN_11.matcher ( value );
      // Example: "71234567890" becomes "+7 (123) 456 - 78 - 90". Another first digit is kept, so
      // "31234567890" gives "+3 (123) 456 - 78 - 90".
      if ( matcher.matches () ) {
        return String.format ( FORMAT_11, matcher.group ( 1 ), matcher.group ( 2 ), matcher.group ( 3 ), matcher.group ( 4 ), matcher.group ( 5 ) );
      }

      return value;
    }

  }

  /**
   * Keeps digits, forces a leading 7, then optionally drops it. For example, "8 123 456" gives
   * "7123456" with the code and "123456" without it. "123" becomes "7123", or "123" without the
   * code.
   */
  public static String normalizePhone( String phone , boolean saveCode){
    if (phone == null || phone.isEmpty()) return "";
    String cleanPhone = phone.replaceAll("[^\\d]", "");
    if (!cleanPhone.isEmpty()) {
      if (cleanPhone.startsWith("8")) {
        cleanPhone = "7" + cleanPhone.substring(1);
      } else if (!cleanPhone.startsWith("7")) {
        cleanPhone = "7" + cleanPhone;
      }
    }

    if(!saveCode && !cleanPhone.isEmpty()){
      cleanPhone = cleanPhone.substring(1);
    }

    return cleanPhone;
  }


  /**
   * Each X slot takes the next digit, and every other character is copied literally.
   */
  private static final String MASK = "+X (XXX) XXX-XX-XX";

  /**
   * Set just before masker writes text, so the next masker call is skipped once and the flag is
   * reset.
   */
  private boolean ignore;

  public void setMaskEnabled () {
    addValueChangedListener ( this::masker );
    // After this call the value is 10 digits without the code, and the pretty form is the mask.
    setValueFormatter(value -> normalizePhone(value, false));
    setPrettyFormatter(PmPhoneEditField::maskPhone);
  }

  private void masker(String phone){
    // A null value also clears the flag, so a pending skip does not outlive it.
    if (ignore || phone == null) {
      ignore = false;
      return;
    }
    ignore = true;
    setRawValue ( maskPhone(phone) );
  }

  private static String maskPhone(String phone){

    String cleanPhone = normalizePhone(phone, true);

    StringBuilder buffer = new StringBuilder();
    int index = 0;
    // Characters are appended only while digits remain, and digits past the eleventh are dropped.
    // For example, "71234" gives "+7 (123) 4".
    for (int i = 0; i < MASK.length(); i++) {
      if (index < cleanPhone.length()) {
        String maskChar = Character.toString(MASK.charAt(i));
        if (maskChar.equals("X")) {
          buffer.append(cleanPhone.charAt(index));
          index += 1;
        } else {
          buffer.append(maskChar);
        }
      }
    }

    return buffer.toString ();
  }

}
