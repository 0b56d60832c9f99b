/*
 * Each check returns either a success Resource holding the value or an error Resource with that
 * field's message. The test is isBlank, so both empty and whitespace-only input fail.
 */
package validation

import app.core.Message
import app.result.Resource
import com.midevan.clientmdm.R

/** The multi-user login screen's checks: the login and the password must both be filled in. */
class ValidateMultiUserLogin {
    operator fun invoke(login: String): Resource = required(login, R.string.multi_user_login_required)
}

class ValidateMultiUserPassword {
    operator fun invoke(password: String): Resource = required(password, R.string.multi_user_password_required)
}

class ValidateMultiUserCredentials {
    /**
     * Only one result comes back: a blank login gives the login error, and otherwise the password
     * check decides, so a success holds the password rather than the login.
     */
    operator fun invoke(login: String, password: String): Resource =
        if (login.isBlank()) required(login, R.string.multi_user_login_required)
        else required(password, R.string.multi_user_password_required)
}

private fun required(value: String, error: Int): Resource =
    if (value.isBlank()) Resource.Companion.error(Message.FormattedString(error), null)
    else Resource.Companion.success(value)
