/*
 * Reports a fragment's retain-instance read as a ViolationNotifier whose message names the
 * fragment.
 */
package support

import androidx.fragment.app.Fragment

class GetRetainInstanceViolation(
    fragment: Fragment
) : ViolationNotifier(fragment, "Attempting to get retain instance for fragment $fragment") {
}
