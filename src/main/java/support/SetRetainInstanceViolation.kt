/*
 * Reports a fragment's retain-instance write as a ViolationNotifier whose message names the
 * fragment.
 */
package support

import androidx.fragment.app.Fragment

class SetRetainInstanceViolation(
    fragment: Fragment
) : ViolationNotifier(fragment, "Attempting to set retain instance for fragment $fragment") {
}
