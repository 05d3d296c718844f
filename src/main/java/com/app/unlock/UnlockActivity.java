/*
 * Builds a settings screen that loads stored device values and remote config entries into inputs,
 * spinners and labels, and saves edited values back through DeviceInfo. While the static
 * ActivityLauncher.enabled flag is false, the screen content is hidden and a non-cancelable dialog
 * asks for a code made from a fixed prefix plus today's date. A correct code sets the flag and
 * reveals the content, and cancelling finishes the activity. The mode stored through
 * DeviceInfo.getIntValue also decides whether an SdkConfig with debug on is built and applied when
 * the screen opens.
 */
package com.app.unlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import app.config.remote.RemoteConfig;
import com.yh.mjzxs.mig.R;
import com.device.DeviceInfo;

import ads.launch.ActivityLauncher;
import app.util.LogUtils;
import app.core.util.Logger;
import app.sdk.init.SdkConfig;
import app.sdk.init.SdkManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UnlockActivity extends Activity {
    public EditText firstInput;
    public EditText secondInput;
    public Spinner firstChoice;
    public Spinner secondChoice;
    public EditText fourthInput;
    public Spinner thirdChoice;
    public Spinner fourthChoice;
    public Spinner fifthChoice;
    public EditText fifthInput;
    public Spinner sourceSpinner;
    public EditText thirdInput;
    public Spinner targetSpinner;
    public Spinner modeSpinner;

    /**
     * Root of the editable content; hidden while the code dialog is pending and shown again only
     * after a correct code.
     */
    public View lockView;

    /**
     * Holds a key typed by the user for a one-off RemoteConfig lookup.
     */
    public EditText sixthInput;

    /**
     * Shows the result of the lookup keyed by sixthInput.
     */
    public TextView headerLabel;

    @Override
    public void onCreate(Bundle  savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bho);
        // Inflated with no parent so it can become the dialog's custom view; dialogInput is final
        // so the confirm listener can read it later.
        final View dialogRoot = getLayoutInflater().inflate(R.layout.ysz, null);
        final EditText dialogInput = dialogRoot.findViewById(R.id.nno);
        // ActivityLauncher.enabled is static and nothing here resets it, so once unlocked, later
        // openings in the same process skip the dialog. The code after this block runs either way,
        // so all controls are filled in behind the dialog.
        if (!ActivityLauncher.enabled) {
            lockView = findViewById(R.id.n0n);
            lockView.setVisibility(View.INVISIBLE);
            final Locale locale = Locale.getDefault();
            final String datePattern = HexDecryptUtils.decrypt(new byte[]{}, 70);
            // The date is formatted once, at creation, so the expected code stays tied to that day
            // even if the dialog is left open past midnight.
            final String dateValue = new SimpleDateFormat(datePattern, locale).format(new Date());
            final String initialText = HexDecryptUtils.decrypt(new byte[]{}, 50) + dateValue;
            // The logged text uses a different decoded prefix than the one the confirm check
            // compares against.
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 58), initialText);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(HexDecryptUtils.decrypt(new byte[]{}, 196)).setView(dialogRoot);
            // Cancelling dismisses the dialog and closes the activity, so the content can't be
            // reached without the code.
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    UnlockActivity.this.finish();
                }
            };
            dialogBuilder.setNegativeButton(HexDecryptUtils.decrypt(new byte[]{}, 70), cancelListener);
            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Toggle a private flag of the dialog via reflection
                    try {
                        // Sets a field declared on the dialog's superclass to false before the
                        // input is checked; any reflection failure is only printed, so the check
                        // below still runs.
                        Field field = dialog.getClass().getSuperclass().getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 80));
                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The comparison is exact, with no trimming or case folding: with prefix P and
                    // today's formatted date D, only the text P followed by D passes.
                    if (dialogInput.getText().toString().equals(HexDecryptUtils.decrypt(new byte[]{}, 10) + dateValue)) {
                        ActivityLauncher.enabled = true;
                        lockView.setVisibility(View.VISIBLE);
                        try {
                            // A second superclass field, found by another decoded name, is set to
                            // true only on a match, just before the dialog is dismissed; on a
                            // wrong code it is left as set above and only a toast is shown.
                            Field field = dialog.getClass().getSuperclass().getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                            field.setAccessible(true);
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    } else {
                        Toast.makeText(UnlockActivity.this, Base64DecryptUtils.decrypt(new byte[]{}, 195), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            AlertDialog dialog = dialogBuilder.setPositiveButton(HexDecryptUtils.decrypt(new byte[]{}, 224), confirmListener).create();
            // With cancel disabled, back presses and outside taps do nothing, so the dialog closes
            // only through its two buttons.
            dialog.setCancelable(false);
            dialog.show();
        }

        firstInput = findViewById(R.id.mua);
        firstInput.setText(DeviceInfo.getCachedStringC());
        secondInput = findViewById(R.id.i0);
        secondInput.setText(DeviceInfo.getCachedString());

        firstChoice = findViewById(R.id.ypx);
        // Index 0 is chosen only when the stored value equals the decoded constant; any other
        // value, including an empty one, selects index 1. Saving stores the selected item's text,
        // so loading finds index 0 again only if that item's text equals the constant.
        if (DeviceInfo.getCachedValueB().equals(HexDecryptUtils.decrypt(new byte[]{}, 41))) {
            firstChoice.setSelection(0);
        } else {
            firstChoice.setSelection(1);
        }

        secondChoice = findViewById(R.id.q6a);
        // Same two-way mapping as above: a match selects index 0, anything else index 1.
        if (DeviceInfo.getUsbDebugKey().equals(Base64DecryptUtils.decrypt(new byte[]{}, 236))) {
            secondChoice.setSelection(0);
        } else {
            secondChoice.setSelection(1);
        }

        fourthInput = findViewById(R.id.cco);
        fourthInput.setText(DeviceInfo.getVersionKeyValue());

        thirdChoice = findViewById(R.id.oz1);
        if (DeviceInfo.getChannelKey().equals(Base64DecryptUtils.decrypt(new byte[]{}, 156))) {
            thirdChoice.setSelection(0);
        } else {
            thirdChoice.setSelection(1);
        }

        fourthChoice = findViewById(R.id.vgh);
        if (DeviceInfo.getBaseKey().equals(Base64DecryptUtils.decrypt(new byte[]{}, 201))) {
            fourthChoice.setSelection(0);
        } else {
            fourthChoice.setSelection(1);
        }

        fifthChoice = findViewById(R.id.aqx);
        if (DeviceInfo.getChannelKeyValue().equals(HexDecryptUtils.decrypt(new byte[]{}, 131))) {
            fifthChoice.setSelection(0);
        } else {
            fifthChoice.setSelection(1);
        }

        fifthInput = findViewById(R.id.k91);
        fifthInput.setText(DeviceInfo.getChargingKeyValue());

        sourceSpinner = findViewById(R.id.ly_);
        // Picking an entry copies its text into fifthInput, which stays editable; saving reads the
        // text box, not this spinner.
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fifthInput.setText(String.valueOf(sourceSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        thirdInput = findViewById(R.id.mpi);
        thirdInput.setText(DeviceInfo.getDevModeKey());

        targetSpinner = findViewById(R.id.zxx);
        // Same pattern: the chosen entry's text replaces thirdInput's content, and saving reads
        // thirdInput.
        targetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                thirdInput.setText(String.valueOf(targetSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        modeSpinner = findViewById(R.id.p4t);
        // The mode is stored as a spinner position, not as text, so 1 means the second entry. This
        // block runs only in onCreate, so a newly saved mode takes effect the next time the screen
        // opens.
        int modeValue = DeviceInfo.getIntValue();
        if (modeValue == 1) {
            modeSpinner.setSelection(1);
            // For mode 1, builds a config with network and crash reporting off and debug on, then
            // passes its debug flag to both Logger and SdkManager logging.
            SdkConfig.Builder builder = new SdkConfig.Builder();
            builder.disableNetwork();
            builder.setDebugEnabled(true);
            builder.disableCrashReport();
            SdkConfig config = builder.build();
            if (config != null) {
                Logger.setDebugMode(config.getDebugEnabled());
            }
            SdkManager.getManager().setLoggingEnabled(config.getDebugEnabled());
        } else {
            modeSpinner.setSelection(0);
        }

        // Writes every edited value back in one pass: text boxes as their text, four spinners as
        // their selected item's text, and modeSpinner as its position. A toast confirms
        // afterwards.
        findViewById(R.id.akg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo.saveCachedStringC(firstInput.getText().toString());
                DeviceInfo.saveCachedString(secondInput.getText().toString());
                DeviceInfo.saveCachedValueB(firstChoice.getSelectedItem().toString());
                DeviceInfo.saveUsbDebugKey(secondChoice.getSelectedItem().toString());
                DeviceInfo.saveVersionKeyValue(fourthInput.getText().toString());
                DeviceInfo.saveChannelKey(thirdChoice.getSelectedItem().toString());
                DeviceInfo.saveBaseKey(fourthChoice.getSelectedItem().toString());
                DeviceInfo.saveChannelKeyValue(fifthChoice.getSelectedItem().toString());
                DeviceInfo.saveChargingKeyValue(fifthInput.getText().toString());
                DeviceInfo.saveDevModeKey(thirdInput.getText().toString());
                DeviceInfo.saveIntValue(modeSpinner.getSelectedItemPosition());
                Toast.makeText(UnlockActivity.this, Base64DecryptUtils.decrypt(new byte[]{}, 177), Toast.LENGTH_SHORT).show();
            }
        });
        // Closes without saving, so any edits not yet saved are lost.
        findViewById(R.id.ro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnlockActivity.this.finish();
            }
        });

        sixthInput = findViewById(R.id.m_p);
        headerLabel = findViewById(R.id.gk4);
        findViewById(R.id.f35).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the typed key when tapped; appending "" turns any result, including
                // null, into displayable text.
                headerLabel.setText(RemoteConfig.getValue(sixthInput.getText().toString()) + "");
            }
        });

        ((TextView) findViewById(R.id.uo4)).setText(DeviceInfo.getFirstDetail());
        ((TextView) findViewById(R.id.jia)).setText(DeviceInfo.getSecondDetail());
        ((TextView) findViewById(R.id.jl)).setText(DeviceInfo.getThirdDetail());
        ((TextView) findViewById(R.id.xzr)).setText(DeviceInfo.getFourthDetail());
        ((TextView) findViewById(R.id.w3x)).setText(DeviceInfo.getFifthDetail());
        ((TextView) findViewById(R.id.f2k)).setText(DeviceInfo.getSixthDetail());
        ((TextView) findViewById(R.id.y05)).setText(DeviceInfo.getSeventhDetail());
        ((TextView) findViewById(R.id.wmr)).setText(DeviceInfo.getEighthDetail());
        ((TextView) findViewById(R.id.drs)).setText(DeviceInfo.getLeadingPart() + HexDecryptUtils.decrypt(new byte[]{}, 147) + DeviceInfo.getTrailingPart());
        ((TextView) findViewById(R.id.u7x)).setText(DeviceInfo.decryptValue(HexDecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 43)));
        ((TextView) findViewById(R.id.s4g)).setText(SdkManager.getManager().getConfigInfo() + "");
        ((TextView) findViewById(R.id.cpm)).setText(SdkManager.getManager().getSdkConfig() + "");
        ((TextView) findViewById(R.id.eo4)).setText(RemoteConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 104)) + "");
        ((TextView) findViewById(R.id.yly)).setText(RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 144)) + "");
        ((TextView) findViewById(R.id.du9)).setText(RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 217)) + "");
        ((TextView) findViewById(R.id.nv2)).setText(RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 90)) + "");
        ((TextView) findViewById(R.id.rzy)).setText(RemoteConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 20)) + "");
        ((TextView) findViewById(R.id.noo)).setText(RemoteConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 92)) + "");
        ((TextView) findViewById(R.id.vvn)).setText(RemoteConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 234)) + "");
        ((TextView) findViewById(R.id.mec)).setText(RemoteConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 172)) + "");
        ((TextView) findViewById(R.id.w6t)).setText(RemoteConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 191)) + "");
        ((TextView) findViewById(R.id.y64)).setText(RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 50)) + "");
        ((TextView) findViewById(R.id.hoq)).setText(RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 175)) + "");
        ((TextView) findViewById(R.id.dp4)).setText(RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 48)) + "");
    }
}
