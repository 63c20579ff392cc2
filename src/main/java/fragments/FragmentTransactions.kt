package fragments

import androidx.fragment.app.Fragment
import app.core.FragmentTransactor

/** Adds [fragment] to the view [containerId]. */
fun FragmentTransactor.addFragment(fragment: Fragment, tag: String, addToBackStack: Boolean, containerId: Int) =
    addFragment(fragment, tag, addToBackStack, containerViewId = containerId)

/**
 * Swaps [fragment] into the navigator's container, off the back stack (the screen's Back handles
 * its tabs). Only a commit that keeps the state (allowStateLoss = false) is asked for.
 */
fun FragmentTransactor.replaceFragment(fragment: Fragment, tag: String, allowStateLoss: Boolean) =
    replaceFragment(fragment, tag, addToBackStack = false)
