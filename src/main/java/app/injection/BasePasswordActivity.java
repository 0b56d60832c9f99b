/*
 * Base screen that asks for a password twice and passes the first field's text to the subclass's
 * submitPassword when the button is pressed. onCreate inflates an EditFormBinding and wires text
 * watchers that re-run validateInputs on every edit of either field. Validation puts an error on
 * each field's layout and enables the button only when both fields are non-empty and equal.
 * hasEnteredText carries state between runs, so an emptied confirmation field is flagged only
 * after it has held text.
 */
package app.injection;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.EditFormBinding;
import app.core.Message;
import app.helper.WindowHelper;
import kotlin.jvm.internal.Intrinsics;

public abstract class BasePasswordActivity extends AppCompatActivity {

    private EditFormBinding binding;

    /**
     * Becomes true once the confirmation field holds text while either field is non-empty, and
     * drops back to false whenever both fields are empty.
     */
    private boolean hasEnteredText;

    public abstract void submitPassword(String value);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = EditFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Runs after setContentView, so the binding's views already exist. validateInputs is not
        // called here, so errors and the button state are first computed on the first edit.
        bindListeners();
    }

    private void bindListeners() {
        var passwordEditText = binding.passwordInput;
        passwordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable programId) {
            }

            @Override
            public void beforeTextChanged(CharSequence programId, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence programId, int start, int before, int count) {
                validateInputs();
            }
        });

        var confirmationEditText = binding.emailInput;
        confirmationEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable programId) {
            }

            @Override
            public void beforeTextChanged(CharSequence programId, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence programId, int start, int before, int count) {
                validateInputs();
            }
        });

        // Only the password field's text is sent on click; the confirmation text is never passed
        // on.
        binding.submitButton.setOnClickListener(view -> {
            WindowHelper.instance.applySystemBars(this);
            submitPassword(String.valueOf(binding.passwordInput.getText()));
        });
    }

    private void validateInputs() {
        CharSequence passwordText = String.valueOf(binding.passwordInput.getText());
        CharSequence confirmationText = String.valueOf(binding.emailInput.getText());

        // Ha üres a jelszó mező, hibaüzenetet állítunk be
        String errorMessageInput = null;
        if (passwordText.length() == 0) {
            errorMessageInput = getString(2131952307);
        }

        // Megjegyzi, hogy a megerősítő mezőbe írtak-e már; ha mindkét mező üres, törli
        hasEnteredText = (passwordText.length() != 0 || confirmationText.length() != 0) && 
                          (hasEnteredText || confirmationText.length() > 0);

        binding.passwordLayout.setError(errorMessageInput);

        // Example: with password "ab", typing "ab" in the confirmation field sets hasEnteredText.
        // Clearing the confirmation then shows the same resource message used for an empty
        // password. With password "ab" and confirmation "a", the mismatch message is shown. Both
        // values are Strings from String.valueOf, so areEqual compares their content. With an
        // empty password and confirmation "a", no mismatch is shown here.
        String errorMessageConfirmation = null;
        if (confirmationText.length() == 0) {
            if (hasEnteredText) {
                errorMessageConfirmation = getString(2131952307);
            }
        } else if (!Intrinsics.areEqual(passwordText, confirmationText) && passwordText.length() > 0) {
            errorMessageConfirmation = getString(2131952308);
        }

        binding.emailLayout.setError(errorMessageConfirmation);

        // Engedélyezi a gombot, ha mindkét mező nem üres és a két sztring egyenlő
        binding.submitButton.setEnabled(passwordText.length() > 0 && confirmationText.length() > 0 && Intrinsics.areEqual(passwordText, confirmationText));
    }

    /**
     * Reads binding, which stays null until onCreate runs, so this must be called only after
     * onCreate.
     */
    public final void setDescription(Message description) {
        binding.hint.setText(description.resolve(this));
    }
}
