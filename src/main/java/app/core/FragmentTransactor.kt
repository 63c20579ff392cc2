/*
 * Wraps one FragmentManager so screens can add, replace, pop and look up fragments and show
 * dialogs with shared defaults. The constructor fixes a default container view id and four
 * animation ids. Each add or replace parameter falls back to these unless a call overrides it. Add
 * and replace each build one transaction, optionally set animations, and name the back-stack entry
 * with the same tag as the fragment, so that tag can later be passed to popBackStack.
 */
package app.core

import android.annotation.SuppressLint
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.mvp.BaseMvpFragment

/**
 * Lint's missing-commit check is silenced because each transaction is built inside apply and
 * committed on the returned value.
 */
@SuppressLint("CommitTransaction")
class FragmentTransactor(private val fragmentManager: FragmentManager,
                         private val containerViewId: Int = 0,
                         private val enterAnimation: Int = 0,
                         private val exitAnimation: Int = 0,
                         private val popEnterAnimation: Int = 0,
                         private val popExitAnimation: Int = 0) {

    /**
     * The default tag is the class's simple name, so two instances of one class share a tag.
     * commit only schedules the transaction, so the fragment is not yet attached when this
     * returns.
     */
    fun addFragment(fragment: Fragment,
                    tag: String = fragment::class.java.simpleName,
                    addToBackStack: Boolean = true,
                    containerViewId: Int = this.containerViewId,
                    applyCustomAnimations: Boolean = true,
                    enterAnimation: Int = this.enterAnimation,
                    exitAnimation: Int = this.exitAnimation,
                    popEnterAnimation: Int = this.popEnterAnimation,
                    popExitAnimation: Int = this.popExitAnimation) {
        fragmentManager.beginTransaction().apply {
            if (applyCustomAnimations) setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)
            add(containerViewId, fragment, tag)
            // The this qualifier is needed because the Boolean parameter of the same name shadows
            // the transaction method.
            if (addToBackStack) this.addToBackStack(tag)
        }.commit()
    }

    fun replaceFragment(fragment: Fragment,
                        tag: String = fragment::class.java.simpleName,
                        addToBackStack: Boolean = true,
                        containerViewId: Int = this.containerViewId,
                        applyCustomAnimations: Boolean = true,
                        enterAnimation: Int = this.enterAnimation,
                        exitAnimation: Int = this.exitAnimation,
                        popEnterAnimation: Int = this.popEnterAnimation,
                        popExitAnimation: Int = this.popExitAnimation) {
        fragmentManager.beginTransaction().apply {
            if (applyCustomAnimations) setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)
            replace(containerViewId, fragment, tag)
            if (addToBackStack) this.addToBackStack(tag)
        }.commit()
    }

    /**
     * The name passed on is always null, so flags 0 pops only the top entry and
     * POP_BACK_STACK_INCLUSIVE pops the whole stack.
     */
    fun popBackStackUnnamed(tag: String, flags: Int = 0) {
        fragmentManager.popBackStack(null, flags)
    }

    fun dismissDialogByTag(tag: String) {
        fragmentManager.findFragmentByTag(tag)?.let {
            // A tag with no fragment does nothing; a fragment under the tag that is not a
            // DialogFragment makes this cast throw ClassCastException.
            with(it as DialogFragment) {
                dismiss()
            }
        }
    }

    val fragments: List<Fragment>
        get() = fragmentManager.fragments

    /**
     * Throws NoSuchElementException when no attached fragment is a BaseMvpFragment.
     */
    fun findBaseFragment(): Fragment = fragmentManager.fragments.first { it is BaseMvpFragment<*, *> }

    fun <T : Fragment> findFragmentByTag(tag: String): T? = fragmentManager.findFragmentByTag(tag) as T?

    fun <T : Fragment> findOrCreateFragment(tag: String, newInstance: () -> T): T = findFragmentByTag(tag) ?: newInstance.invoke()

    val backStackEntryCount: Int
        get() = fragmentManager.backStackEntryCount

    fun popBackStack(tag: String?, flags: Int) {
        fragmentManager.popBackStack(tag, flags)
    }

    fun showDialog(dialogFragment: DialogFragment, tag: String = dialogFragment::class.java.simpleName) = dialogFragment.show(fragmentManager, tag)
}
