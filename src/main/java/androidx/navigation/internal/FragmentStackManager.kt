/*
 * Keeps one back stack of fragment records per stack id, switches between those stacks, and turns
 * each push, pop, stack switch or instance swap into a FragmentTransaction on the host activity's
 * FragmentManager. The record lists in stacksById hold the order: currentStack points at one of
 * them, and singleRecordFragments and transferFragments map fragments to those same list objects
 * so that later pushes can trim or move their records. initStack must run for a stack id before
 * navigateToStack can show it, because an empty stack is seeded from the stored initial record.
 * HideFragmentTask listeners delay making the previous fragment invisible until the next
 * fragment's enter animation ends, and onTopFragmentChange2 cancels such a task when its fragment
 * returns to the top. onExitAnimationStart writes the stacks and mode maps into a Bundle that
 * restoreState reads back by fragment tag.
 */
package androidx.navigation.internal

import android.os.Bundle
import android.view.View
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle.State.RESUMED
import androidx.lifecycle.Lifecycle.State.STARTED
import androidx.navigation.BaseFragment
import androidx.navigation.GlobalErrorHandler
import androidx.navigation.NavigationLogger
import androidx.navigation.NoHideFragment
import androidx.navigation.ResultListener
import androidx.navigation.ResultSource
import androidx.navigation.StateRestorer

/**
 * The navigation methods each build and commit their own transaction and log the stacks before and
 * after, so separate navigations are not merged into one commit.
 */
internal class FragmentStackManager(private val mHostActivity: FragmentActivity) : FragmentNavigatorDelegate {

    /**
     * Maps a fragment pushed with launchMode "singleRecord" to the stack list it lives in. The
     * value is the same ArrayList held in stacksById, so trimming it in popSingleRecordFragments
     * trims the real stack.
     */
    private val singleRecordFragments: MutableMap<Fragment, ArrayList<BackStackRecord>> = ArrayMap()
    /**
     * Same mapping for "transfer" fragments. A later push of the fragment uses it to find and drop
     * the old record before a new one is added to the target stack, and removeFragment2 drops the
     * entry when the fragment is removed.
     */
    private val transferFragments: MutableMap<Fragment, ArrayList<BackStackRecord>> = ArrayMap()

    /**
     * One record list per stack id, created on first use by getOrCreateStack. Its iteration order
     * decides the indexes used when state is saved and restored.
     */
    private val stacksById: MutableMap<Int, ArrayList<BackStackRecord>> = ArrayMap()
    /**
     * Root record for each stack id. initStack stores it, and it is pushed only when
     * navigateToStack first finds that stack empty.
     */
    private val initialRecords: MutableMap<Int, BackStackRecord> = ArrayMap()
    /**
     * The list now shown. It is one of the values of stacksById, or null before the first
     * navigation. Pushes and pops act only on this list.
     */
    private var currentStack: ArrayList<BackStackRecord>? = null

    /**
     * The BaseFragment that currently carries topFragmentListener in its extras.
     */
    private var topFragment: BaseFragment? = null

    private val fragmentMatcher = f(mHostActivity)
    /**
     * Pending HideFragmentTask for each fragment waiting to be made invisible, keyed by that
     * fragment (the task's lastFragment). There is at most one task per key, because a task's init
     * cancels the one it replaces.
     */
    private val mHideFragmentTasks = ArrayMap<Fragment, HideFragmentTask>()

    private val mLogger by lazy { NavigationLogger("FragmentNavigator") }

    /**
     * onTopFragmentChange2 moves this from one top BaseFragment to the next. It answers true only
     * when asked about the HideFragmentTask class, and it reports the highest possible order,
     * Int.MAX_VALUE.
     */
    private val topFragmentListener = object : BaseFragment.ExtraListener {
        override fun isListenerSubTypeOf(clazz: Class<BaseFragment.AnimationStateListener>): Boolean {
            return clazz == HideFragmentTask::class.java
        }

        override fun getOrder(): Int = Int.MAX_VALUE
    }

    /**
     * Registers the root record of a stack without touching the FragmentManager; navigateToStack
     * adds the fragment later. A second call for the same stack id throws IllegalStateException.
     * The record's animations and requestFlags are all 0.
     */
    override fun initStack(
        stackId: Int, containerId: Int, firstFragment: Fragment, requestCode: Int, launchMode: String
    ) {
        if (initialRecords.keys.contains(stackId)) {
            throw IllegalStateException("stack already init")
        }

        val initialRecord = BackStackRecord(
            stackId = stackId,
            containerId = containerId,
            fragmentTag = getFragmentTag(firstFragment),
            _fragment = firstFragment,
            isRoot = true,
            enterAnim = 0,
            exitAnim = 0,
            popEnterAnim = 0,
            popExitAnim = 0,
            launchMode = launchMode,
            requestCode = requestCode,
            requestFlags = 0
        )
        initialRecords[stackId] = initialRecord
    }

    /**
     * Returns the stored list for the id, inserting an empty one first, so repeated calls for an
     * id return the same list object.
     */
    private fun getOrCreateStack(stackId: Int): ArrayList<BackStackRecord> {
        val stack = stacksById[stackId] ?: ArrayList<BackStackRecord>().also { stacksById[stackId] = it }
        return stack
    }

    /**
     * Makes another stack current in one reordering-allowed transaction. Every fragment of the old
     * stack is hidden and capped at STARTED, and only the new stack's top record is shown or added
     * and allowed to reach RESUMED. Calling it for the stack that is already current does nothing.
     */
    override fun navigateToStack(stackId: Int) {
        logStackState("before navigateToStack")

        val stack = getOrCreateStack(stackId)
        if (stack == currentStack) {
            return
        }

        // An empty stack is seeded with its initial record. If initStack was never called for this
        // id, the error goes to GlobalErrorHandler and no transaction is made, so currentStack
        // stays unchanged.
        if (stack.isEmpty()) {
            val firstRecord = initialRecords[stackId]
            if (firstRecord == null) {
                val res = mHostActivity.resources
                val id = stackId
                val stackName = res.getResourceName(id)

                val e = IllegalStateException("stack is empty, must init at first, stackId: $stackName")
                GlobalErrorHandler.handler?.onError(e)
                return
            } else {
                stack.add(firstRecord)
            }
        }

        val transaction = mHostActivity.supportFragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)

        // 1.hide current stack fragments
        currentStack?.forEach { record ->
            record.fragment?.let {
                transaction.hide(it)
                transaction.setMaxLifecycle(it, STARTED)
            }
        }

        // 2.show new stack top fragment
        currentStack = stack
        val newStackTopRecord = stack.last()

        // A fragment that already has a FragmentManager was added before and only needs showing.
        // Otherwise it is added under its generated tag and its mode map entry is set again; this
        // covers a seeded root record whose launchMode is singleRecord or transfer.
        if (newStackTopRecord.fragment?.fragmentManager != null) {
            newStackTopRecord.fragment?.let {
                transaction.show(it)
                transaction.setMaxLifecycle(it, RESUMED)
            }
        } else {
            newStackTopRecord.fragment?.let {
                transaction.add(newStackTopRecord.containerId, it, getFragmentTag(it))
                when (newStackTopRecord.launchMode) {
                    "singleRecord" -> putSingleRecordStack(it, stack)
                    "transfer" -> putTransferStack(it, stack)
                }
            }
        }

        // The top-fragment bookkeeping switches before commit, while the transaction is still
        // pending. This line expects the top record to hold a fragment.
        onTopFragmentChange2(newStackTopRecord.fragment!!)

        transaction.commit()

        logStackState("after navigateToStack")
    }

    /**
     * Pushes fragment onto a stack according to launchMode: "standard", "singleRecord",
     * "singleInstance" or "transfer". It may first switch stacks through navigateToStack, which
     * commits its own transaction. It then builds a second transaction that hides covered
     * fragments, adds or shows the new one, and commits. All four animation ids are normalized so
     * that ANIM_RES_UNSPECIFIED (-1) becomes 0; the stored record keeps the normalized values, and
     * popBackStack reuses them.
     */
    override fun navigateToFragment(
        stackId: Int,
        containerId: Int,
        fragment: Fragment,
        isRoot: Boolean,
        isFirst: Boolean, // unused
        enterAnim: Int,
        exitAnim: Int,
        popEnterAnim: Int,
        popExitAnim: Int,
        launchMode: String,
        requestCode: Int,
        requestFlags: Int
    ) {
        // Normalize animation resource IDs
        val finalEnterAnim = enterAnim.normalizeAnimRes()
        val finalExitAnim = exitAnim.normalizeAnimRes()
        val finalPopEnterAnim = popEnterAnim.normalizeAnimRes()
        val finalPopExitAnim = popExitAnim.normalizeAnimRes()

        logStackState("before navigateToFragment")

        // A non-positive id means "use the current top's stack". For example, stackId 0 with a
        // current top in stack 7 targets stack 7. With no current stack, the given value is kept
        // as it is.
        val targetStackId = if (stackId > 0) {
            stackId
        } else {
            // Default to current stack id
            currentStack?.lastOrNull()?.stackId ?: stackId
        }

        // Same defaulting for the container: a non-positive containerId takes the container of the
        // current top record.
        val targetContainerId = if (containerId > 0) {
            containerId
        } else {
            // Default to current stack container id
            currentStack?.lastOrNull()?.containerId ?: containerId
        }

        val currentTopRecord: BackStackRecord? = currentStack?.lastOrNull()

        // 1. switch stack if needed
        if (currentTopRecord != null && currentTopRecord.stackId != targetStackId) {
            // After this call currentStack is the target stack, so the hiding below walks the
            // target stack, not the stack the caller was on.
            navigateToStack(targetStackId)
        }

        val transaction = mHostActivity.supportFragmentManager.beginTransaction()
        // Collects the fragments hidden by this transaction: every record of the current stack for
        // which fragmentMatcher.a returns true on the two container ids or on the two views. The
        // next step uses this list to skip the delayed hide for a fragment already hidden here.
        val hiddenFragments = ArrayList<Fragment?>()

        // 2. hide fragment if needed
        currentStack?.forEach { record ->
            if (fragmentMatcher.a(record.containerId, targetContainerId) ||
                fragmentMatcher.a(record.fragment?.view, fragment.view)
            ) {
                record.fragment?.let { record ->
                    hiddenFragments.add(record)
                    transaction.hide(record)
                }
            }
        }

        // The previous top is capped at STARTED, so only the new top can become RESUMED. If the
        // previous top stays unhidden in this transaction, a HideFragmentTask attached to the new
        // BaseFragment sets its view INVISIBLE once the enter animation ends, so it stays visible
        // while the new page animates in.
        var fromFragment: Fragment? = currentStack?.lastOrNull()?.fragment
        fromFragment?.let { fromFragment ->
            transaction.setMaxLifecycle(fromFragment, STARTED)

            if (fragment is BaseFragment && fragment !== fromFragment && !hiddenFragments.contains(fromFragment)) {
                mLogger.info("new HideFragmentTask")

                val delegate = HideFragmentTask(fragment, fromFragment)
                fragment.listeners.add(delegate)
            }
        }

        // Set custom animations if any are provided
        if (finalEnterAnim != 0 || finalExitAnim != 0 || finalPopEnterAnim != 0 || finalPopExitAnim != 0) {
            // setCustomAnimations applies only to operations added after it, so the hide
            // operations above run without these animations and only the add or show below uses
            // them. When all four ids are 0, the call is skipped.
            transaction.setCustomAnimations(finalEnterAnim, finalExitAnim, finalPopEnterAnim, finalPopExitAnim)
        }

        // 3. add fragment
        val stack = getOrCreateStack(targetStackId)

        // Cleared when the push reuses an existing record instead of adding one.
        var needAddToStack = true
        when (launchMode) {
            "standard" -> {
                transaction.add(targetContainerId, fragment, getFragmentTag(fragment))
            }

            "singleRecord" -> {
                fragment.view?.let {
                    it.visibility = View.VISIBLE
                }

                // If FragmentVisibility reports the fragment, it is brought back: records above
                // its own record in its mapped stack are removed, it is shown, and on commit its
                // arguments are passed to restoreState when it is a StateRestorer. No new record
                // is pushed.
                if (FragmentVisibility.isVisible(fragment)) {
                    popSingleRecordFragments(transaction, fragment)
                    transaction.show(fragment)
                    transaction.runOnCommit {
                        val args = fragment.arguments
                        if (fragment is StateRestorer && args != null) {
                            fragment.restoreState(args)
                        }
                    }
                    fromFragment = fragment

                    needAddToStack = false
                } else if (fromFragment == null || fromFragment.javaClass != fragment.javaClass) {
                    // Not reported: a first push, or a push over a fragment of another class, adds
                    // the fragment and records it.
                    transaction.add(targetContainerId, fragment, getFragmentTag(fragment))
                    fromFragment = fragment
                } else {
                    // Pushing the same class over itself keeps the current top fragment and only
                    // hands it the new arguments, with no new record. fromFragment still points at
                    // the old instance, and that instance is the one mapped below.
                    fromFragment.arguments = fragment.arguments
                    needAddToStack = false
                }

                // Maps whichever fragment ends up on screen to the target stack, for the next
                // singleRecord push of it.
                putSingleRecordStack(fromFragment, stack)
            }

            "singleInstance" -> {
                fragment.view?.let {
                    it.visibility = View.VISIBLE
                }

                // singleInstance shows a reported fragment or adds it, and always pushes a new
                // record, so one fragment can have several records. The count in its arguments
                // grows by one on commit. removeFragment2 lowers it and removes the fragment only
                // at 0. Example: two pushes give count 2; the first pop hides it at 1, and the
                // second removes it at 0.
                if (FragmentVisibility.isVisible(fragment)) {
                    transaction.show(fragment)
                    transaction.runOnCommit {
                        val args = fragment.arguments
                        if (fragment is StateRestorer && args != null) {
                            fragment.restoreState(args)
                        }
                    }
                } else {
                    transaction.add(targetContainerId, fragment, getFragmentTag(fragment))
                }

                transaction.runOnCommit { incrementOccurCount(fragment) }
            }

            "transfer" -> {
                fragment.view?.let {
                    it.visibility = View.VISIBLE
                }

                // A reported transfer fragment has its old record dropped from the stack it was
                // mapped to and is then shown. A new record is pushed on the target stack and the
                // map points at that stack, so the fragment moves to the top of the current stack.
                if (FragmentVisibility.isVisible(fragment)) {
                    removeTransferRecord(fragment)
                    transaction.show(fragment)
                    transaction.runOnCommit {
                        val args = fragment.arguments
                        if (fragment is StateRestorer && args != null) {
                            fragment.restoreState(args)
                        }
                    }
                } else {
                    transaction.add(targetContainerId, fragment, getFragmentTag(fragment))
                }

                putTransferStack(fragment, stack)
            }
        }

        // 4.commit transaction
        transaction.setReorderingAllowed(true)
        // The FragmentManager runs a commit asynchronously, while the records below change at
        // once, so the stack model is ahead of the fragments until the transaction executes.
        transaction.commit()

        // 5.update current stack
        currentStack = stack

        // The record captures the resolved ids, the normalized animations and the request data;
        // popBackStack later reads its animations and requestCode.
        if (needAddToStack) {
            val record = BackStackRecord(
                stackId = targetStackId,
                containerId = targetContainerId,
                fragmentTag = getFragmentTag(fragment),
                _fragment = fragment,
                isRoot = isRoot,
                enterAnim = finalEnterAnim,
                exitAnim = finalExitAnim,
                popEnterAnim = finalPopEnterAnim,
                popExitAnim = finalPopExitAnim,
                launchMode = launchMode,
                requestCode = requestCode,
                requestFlags = requestFlags
            )
            currentStack?.add(record)
        }

        // Called with the passed fragment in every launch mode.
        onTopFragmentChange2(fragment)
        logStackState("after navigateToFragment")
    }

    private fun putSingleRecordStack(fragment: Fragment, stack: ArrayList<BackStackRecord>) {
        singleRecordFragments[fragment] = stack
    }

    private fun putTransferStack(fragment: Fragment, stack: ArrayList<BackStackRecord>) {
        transferFragments[fragment] = stack
    }

    /**
     * Removes records from the top of the fragment's mapped stack until its own record is on top,
     * and queues a remove for each dropped fragment. Example: [A, S, B, C] for S becomes [A, S],
     * with B and C removed. It stops on an empty stack and does nothing when the fragment has no
     * map entry.
     */
    private fun popSingleRecordFragments(transaction: FragmentTransaction, fragment: Fragment) {
        val stack = singleRecordFragments[fragment]
        while (true) {
            if (stack.isNullOrEmpty()) {
                break
            }

            val record = stack.last()
            if (record.fragment == fragment) {
                break
            }

            stack.removeAt(stack.size - 1)

            record.fragment?.let {
                transaction.remove(it)
            }
        }
    }

    /**
     * Drops the first record of this fragment from the stack it was mapped to. Nothing happens
     * when no record matches.
     */
    private fun removeTransferRecord(fragment: Fragment) {
        transferFragments[fragment]?.let {
            val record = it.firstOrNull { it.fragment == fragment }
            it.remove(record)
        }
    }

    /**
     * Pops the current stack's top record by its own destinationId, inclusively, so popBackStack
     * keeps popping down to the nearest root record. Returns false when there is no current
     * record.
     */
    override fun onEnterAnimationEnd2(): Boolean {
        val stackRecord: BackStackRecord? = currentStack?.lastOrNull()
        if (stackRecord != null) {
            return popBackStack(stackRecord.destinationId, true)
        }
        return false
    }

    /**
     * Returns the current stack's top record, or null. HideFragmentTask uses it to check whether
     * its fragment has become the top again.
     */
    override fun onEnterAnimationStart(): BackStackRecord? {
        return currentStack?.lastOrNull()
    }

    /**
     * Returns the nearest record below the given fragment's record that isSameTarget accepts, or
     * null. When the fragment is not in the current stack, currentIndex is -1, the loop range is
     * empty, and the result is null.
     */
    override fun findPreviousRecord(fragment: Fragment): BackStackRecord? {
        val stack = currentStack ?: return null

        // 1.找到当前 record 的下标
        val currentIndex = stack.indices.reversed()
            .firstOrNull { i -> stack[i].fragment === fragment }
            ?: -1

        // 2.从 currentIndex 向前找最近一个夹在 container 层级区间里的元素
        for (i in (currentIndex - 1) downTo 0) {
            val currentRecord = stack[currentIndex]
            val foundRecord = stack[i]
            if (isSameTarget(currentRecord, foundRecord)) {
                return stack[i]
            }
        }

        return null
    }

    /**
     * Queues the removal of a popped record's fragment in the given transaction. A singleInstance
     * fragment is only hidden while other records still count it. Any other mode marks a
     * BaseFragment as exiting, drops its transfer entry and removes it.
     */
    private fun removeFragment2(removedBackStackRecord: BackStackRecord, transaction: FragmentTransaction) {
        mLogger.debug("removeFragment(), removedBackStackRecord: $removedBackStackRecord")

        when (removedBackStackRecord.launchMode) {
            "singleInstance" -> {
                removedBackStackRecord.fragment?.let {
                    val occurCount = decrementOccurCount(it)
                    if (occurCount == 0) {
                        (it as? BaseFragment)?.isExiting = true
                        transaction.remove(it)
                    } else {
                        transaction.hide(it)
                    }
                }
            }

            else -> {
                val fragment = removedBackStackRecord.fragment
                (fragment as? BaseFragment)?.isExiting = true
                if (fragment != null) {
                    transferFragments.remove(fragment)
                }
                fragment?.let {
                    transaction.remove(it)
                }
            }
        }
    }

    /**
     * Pops records from the current stack until it reaches the record whose destinationId equals
     * stackId, then keeps popping until a root record is on top; inclusive only decides whether a
     * matching root record is popped too. Example with roots A and C in [A, B, C, D]: target C,
     * not inclusive, gives [A, B, C], and inclusive gives [A]. Returns false when no record
     * matches or the stack has one record, otherwise true.
     */
    override fun popBackStack(stackId: Int, inclusive: Boolean): Boolean {
        logStackState("before popBackStack")

        val currentTopRecord = currentStack?.lastOrNull { it.destinationId == stackId }
        if (currentTopRecord == null) {
            return false
        }

        // A stack with a single record is never popped, so the loop below always has a record to
        // inspect on its first pass.
        if (currentStack == null || currentStack!!.size <= 1) {
            return false
        }

        val transaction = mHostActivity.supportFragmentManager.beginTransaction()

        val removedTopRecord: BackStackRecord? = currentStack!!.removeAt(currentStack!!.size - 1)
        // The popped top's own animations, taken by position from its record, drive this pop
        // transaction.
        removedTopRecord?.let { (_, _, _, _, _, enterAnim, exitAnim, popEnterAnim, popExitAnim) ->
            transaction.setCustomAnimations(
                enterAnim,
                exitAnim,
                popEnterAnim,
                popExitAnim
            )
        }

        // shouldPop becomes true once a matching record has been removed or reached. From then on,
        // each step removes one more record unless the new top is a root.
        var shouldPop = removedTopRecord != null && removedTopRecord.destinationId == stackId
        val removedRecords = ArrayList<BackStackRecord>()
        var topRemovedRecord: BackStackRecord? = null
        var lastRemoved: BackStackRecord? = removedTopRecord
        while (lastRemoved != null) {
            val newTopRecord = currentStack!!.lastOrNull()
            // If the loop empties the stack, the pop ends here with false.
            if (newTopRecord == null) {
                return false
            }

            topRemovedRecord = lastRemoved
            // removedRecords keeps the pop order, top first. topRemovedRecord ends as the last
            // record removed, the one directly above the new top.
            removedRecords.add(lastRemoved!!)

            if (shouldPop) {
                if (newTopRecord.isRoot) {
                    lastRemoved = null
                } else {
                    lastRemoved = currentStack!!.removeAt(currentStack!!.size - 1)
                }

                continue
            }

            if (newTopRecord.destinationId == stackId) {
                shouldPop = true
            }

            if (newTopRecord.destinationId == stackId && !inclusive && newTopRecord.isRoot) {
                lastRemoved = null
            } else {
                lastRemoved = currentStack!!.removeAt(currentStack!!.size - 1)
            }
        }

        val topNewRecord = currentStack!!.last()
        val newTopFragment = topNewRecord.fragment

        // When FragmentVisibility reports the new top, it is shown and allowed to reach RESUMED.
        // On commit, if the last removed record had a non-zero requestCode and its fragment is a
        // ResultSource, the new top receives that result through ResultListener.onResult.
        if (newTopFragment != null && FragmentVisibility.isVisible(newTopFragment)) {
            transaction.show(newTopFragment)
            transaction.setMaxLifecycle(newTopFragment, RESUMED)

            transaction.runOnCommit {
                val topRemovedRecord = topRemovedRecord ?: return@runOnCommit

                val resultListener = newTopFragment as? ResultListener ?: return@runOnCommit

                val resultSource = topRemovedRecord.fragment
                if (topRemovedRecord.requestCode != 0 && resultSource is ResultSource) {
                    val result = resultSource.result
                    resultListener.onResult(
                        topRemovedRecord.requestCode,
                        result.resultCode,
                        result.data
                    )
                }
            }

            // Popped fragments are removed in this same transaction when there is no popped top,
            // when fragmentMatcher.a returns false for the two container ids, or when the new top
            // is not a BaseFragment. The new top's view is set back to VISIBLE here, because a
            // HideFragmentTask may have made it INVISIBLE.
            if (removedTopRecord == null ||
                !fragmentMatcher.a(topNewRecord.containerId, removedTopRecord.containerId) ||
                newTopFragment !is BaseFragment
            ) {
                // do not animation
                newTopFragment.view?.visibility = View.VISIBLE

                removedRecords.forEach {
                    removeFragment2(it, transaction)
                }
            } else {
                // animation for 'add' destination
                newTopFragment.listeners.add(
                    object : BaseFragment.AnimationStateListener {
                        override fun onEnterAnimationEnd() {
                            mLogger.debug("onEnterAnimationEnd()")
                            commitPendingRemovals()
                        }

                        override fun onExitAnimationEnd() {
                            mLogger.debug("onExitAnimationEnd()")
                            commitPendingRemovals()
                        }

                        // Whichever animation callback of the new top comes first unregisters this
                        // listener and removes the popped fragments in a new transaction.
                        // commitAllowingStateLoss lets this run even if state was saved after the
                        // pop.
                        private fun commitPendingRemovals() {
                            val topFragment = newTopFragment
                            topFragment.listeners.remove(this)

                            val currentTransaction = mHostActivity.supportFragmentManager.beginTransaction()

                            removedRecords.forEach { removedBackStackRecord ->
                                removeFragment2(removedBackStackRecord, currentTransaction)
                            }

                            currentTransaction.commitAllowingStateLoss()
                        }
                    }
                )
            }
        } else {
            // When FragmentVisibility does not report the new top, it is added back to its
            // record's container under the record's tag.
            if (newTopFragment != null) {
                // Reuses the record's stored tag, so later lookups by fragmentTag, as in
                // restoreFragments, still find the fragment.
                transaction.add(topNewRecord.containerId, newTopFragment, topNewRecord.fragmentTag)
            }
            removedRecords.forEach {
                removeFragment2(it, transaction)
            }
        }

        transaction.commit()

        // Runs after the commit is queued, moving the top-fragment bookkeeping to the new top.
        newTopFragment?.let { onTopFragmentChange2(it) }
        logStackState("after popBackStack")

        return true
    }

    /**
     * Keeps a singleInstance fragment's record count in its own arguments under OCCUR_COUNT,
     * starting from 0 and creating the Bundle when there is none. Returns the new count.
     */
    private fun incrementOccurCount(fragment: Fragment): Int {
        val bundle = if (fragment.arguments == null) {
            Bundle()
        } else {
            fragment.arguments ?: Bundle()
        }
        var occurCount = bundle.getInt(OCCUR_COUNT, 0)
        occurCount += 1
        bundle.putInt(OCCUR_COUNT, occurCount)
        fragment.arguments = bundle
        return occurCount
    }

    /**
     * Mirror of incrementOccurCount. A fragment with no stored count yields -1.
     */
    private fun decrementOccurCount(fragment: Fragment): Int {
        val bundle = if (fragment.arguments == null) {
            Bundle()
        } else {
            fragment.arguments ?: Bundle()
        }
        var occurCount = bundle.getInt(OCCUR_COUNT, 0)
        occurCount -= 1
        bundle.putInt(OCCUR_COUNT, occurCount)
        fragment.arguments = bundle
        return occurCount
    }

    /**
     * Writes every stack's records to the debug log and marks the current stack with arrows.
     */
    private fun logStackState(stage: String) {
        mLogger.debug("=========== $stage ================")
        stacksById.forEach { (id, s) ->
            // A page outside any tab stack has stack id -1, which names no resource.
            val name = if (id > 0) mHostActivity.resources.getResourceName(id) else id.toString()
            if (currentStack == s) {
                mLogger.debug("fragments in stack $name: >>>>>>>>>")
            } else {
                mLogger.debug("fragments in stack $name:")
            }

            s.forEach { mLogger.debug(it.toString()) }
        }
        mLogger.debug("=======================================")
    }

    /**
     * Rebinds each record to the fragment the FragmentManager restored under the record's tag. A
     * missing tag is reported through GlobalErrorHandler and leaves that record's fragment null.
     */
    private fun restoreFragments(stack: MutableList<BackStackRecord>) {
        stack.forEach {
            it.fragment = mHostActivity.supportFragmentManager.findFragmentByTag(it.fragmentTag)
            if (it.fragment == null) {
                val e = IllegalStateException("fragment not fount for tag: ${it.fragmentTag}")
                GlobalErrorHandler.handler?.onError(e)
            }
        }
    }

    /**
     * Rebuilds the stacks from a Bundle written by onExitAnimationStart. The index-keyed record
     * lists are matched to STACK_IDS by position, records whose fragment was not found are
     * dropped, the mode maps are rebuilt by tag, every fragment except NoHideFragment instances is
     * hidden, and the saved current stack is shown again. A missing CURRENT_STACK_INDEX selects
     * the first saved stack, and an empty id list leaves everything untouched.
     */
    override fun restoreState(savedState: Bundle) {
        val currentStackIndex = savedState.getInt(CURRENT_STACK_INDEX, 0)
        val stackIds = savedState.getIntegerArrayList(STACK_IDS)
            ?: throw IllegalStateException("stackIds must not be null")
        if (stackIds.isEmpty()) {
            return
        }

        var newCurrentStackId = 0
        stackIds.forEachIndexed { index, stackId ->
            val stack = savedState.getParcelableArrayList<BackStackRecord>(stackRecordKey(index))
                ?: throw IllegalStateException("stackIds must not be null: ${mHostActivity.resources.getResourceName(stackId)}")

            restoreFragments(stack)

            // Remove records whose fragment failed to restore (null)
            val validStack = stack.filter { it.fragment != null }.toCollection(ArrayList())
            stacksById[stackId] = validStack

            if (index == currentStackIndex) {
                newCurrentStackId = stackId
            }
        }

        // Runs after stacksById is filled, because each fragment's stack is found by searching the
        // restored records.
        restoreFragmentTags(savedState, SINGLE_RECORD_FRAGMENTS, singleRecordFragments)

        restoreFragmentTags(savedState, TRANSFER_FRAGMENTS, transferFragments)

        // Hiding everything first lets navigateToStack show only the current stack's top. The hide
        // is committed as a separate transaction.
        hideAllFragments()

        navigateToStack(newCurrentStackId)
    }

    /**
     * Maps each saved tag back to its restored fragment and to the stack list that holds its
     * record. A tag with no fragment or no record is reported and skipped.
     */
    private fun restoreFragmentTags(
        bundle: Bundle, key: String, map: MutableMap<Fragment, ArrayList<BackStackRecord>>
    ) {
        val tags = bundle.getStringArrayList(key)
        if (tags.isNullOrEmpty()) {
            return
        }

        tags?.forEach { tag ->
            val fragment = mHostActivity.supportFragmentManager.findFragmentByTag(tag)
            if (fragment == null) {
                val e = IllegalStateException("fragment not found for: $tag")
                GlobalErrorHandler.handler?.onError(e)
                return@forEach
            }

            val syncedStack = findStackByFragment(fragment)
            if (syncedStack == null) {
                val e = IllegalStateException("back stack record not fount for: $tag")
                GlobalErrorHandler.handler?.onError(e)
                return@forEach
            }

            map[fragment] = syncedStack
        }
    }

    /**
     * Queues a hide for every fragment the activity's FragmentManager holds, except NoHideFragment
     * instances, and commits it.
     */
    private fun hideAllFragments() {
        val transaction = mHostActivity.supportFragmentManager.beginTransaction()
        mHostActivity.supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is NoHideFragment) {
                return@forEach
            }
            transaction.hide(fragment)
        }
        transaction.setReorderingAllowed(true)
        transaction.commit()
    }

    /**
     * Returns the first stack, in stacksById order, that holds a record for the fragment.
     */
    private fun findStackByFragment(fragment: Fragment): ArrayList<BackStackRecord>? {
        stacksById.entries.forEach continuing@{ (_, stack) ->
            val cachedRecord = stack.find { it.fragment == fragment }
            if (cachedRecord == null) {
                return@continuing
            }

            return stack
        }

        return null
    }

    private fun stackRecordKey(index: Int) = "$STACK_RECORD_LIST_KEY$index"

    /**
     * Builds the Bundle that restoreState reads. Each stack's records are snapshotted into a list
     * stored under STACK_RECORD_LIST_KEY plus its index, STACK_IDS lists the ids in the same
     * order, CURRENT_STACK_INDEX marks the current list, and the two mode maps are saved as
     * fragment tags. Example: two stacks give the keys stack_record_list0 and stack_record_list1.
     */
    override fun onExitAnimationStart(): Bundle {
        val outState = Bundle()
        val stackIds = ArrayList<Int>(stacksById.entries.size)
        stacksById.entries.forEachIndexed { index, (stackId, stack) ->
            stackIds.add(index, stackId)
            val copiedList = stack.map { record -> record.snapshot() }.toCollection(ArrayList())
            outState.putParcelableArrayList(stackRecordKey(index), ArrayList(copiedList))

            // An identity comparison, so only the list object that is current sets the index. With
            // no current stack the key is absent, and restoreState falls back to index 0.
            if (currentStack === stack) {
                outState.putInt(CURRENT_STACK_INDEX, index)
            }
        }
        outState.putIntegerArrayList(STACK_IDS, stackIds)

        saveFragmentTags(outState, SINGLE_RECORD_FRAGMENTS, singleRecordFragments)
        saveFragmentTags(outState, TRANSFER_FRAGMENTS, transferFragments)

        return outState
    }

    /**
     * Saves the tags of the map's fragments that are still added; fragments without a tag are
     * reported and skipped. Only the keys are saved, because restoreFragmentTags finds each stack
     * again from the records.
     */
    private fun saveFragmentTags(
        bundle: Bundle, key: String, map: MutableMap<Fragment, ArrayList<BackStackRecord>>
    ) {
        val tags = ArrayList<String>(map.entries.size)
        var index = 0
        map.entries.forEach { (fragment, _) ->
            if (!fragment.isAdded) {
                return@forEach
            }

            val tag = fragment.tag
            if (tag == null) {
                val e = IllegalStateException("fragment tag is null, fragment: $fragment")
                GlobalErrorHandler.handler?.onError(e)
                return@forEach
            }

            tags.add(index, tag)
            index++
        }

        bundle.putStringArrayList(key, tags)
    }

    /**
     * Builds a tag from the class name and hashCode. For example, a fragment of class
     * com.example.HomeFragment with hash 42 gets "com.example.HomeFragment_42". Records store this
     * tag, and restoreFragments, restoreFragmentTags and replaceInstance2 rely on it to find
     * fragments.
     */
    private fun getFragmentTag(fragment: Fragment): String {
        return "${fragment.javaClass.getName()}_${Integer.valueOf(fragment.hashCode())}"
    }

    /**
     * Cancels any pending HideFragmentTask for the fragment that became top, so a page coming back
     * is not made invisible by an older task. It then moves topFragmentListener from the previous
     * top BaseFragment to this one. A fragment that is not a BaseFragment leaves topFragment and
     * the listener where they were.
     */
    private fun onTopFragmentChange2(fragment: Fragment) {
        val task = mHideFragmentTasks.remove(fragment)
        mLogger.info("onTopFragmentChange() hideTask: $task")
        task?.cancel()

        if (fragment !is BaseFragment) {
            return
        }
        this.topFragment?.let { topFragment ->
            topFragment.extras?.remove(topFragmentListener)
        }
        fragment.extras.add(topFragmentListener)
        this.topFragment = fragment
    }

    /**
     * True when fragmentMatcher.a returns true for the two records' container ids or for their
     * fragments' views.
     */
    private fun isSameTarget(currentRecord: BackStackRecord, record: BackStackRecord): Boolean =
        fragmentMatcher.a(currentRecord.containerId, record.containerId) ||
            fragmentMatcher.a(
                currentRecord.fragment?.view,
                record.fragment?.view
            )

    /**
     * Swaps fragment for a fresh instance of its class in the same container, under the record's
     * tag, carrying over arguments, saved instance state, listeners, extras and pending hide
     * tasks. It refuses once the FragmentManager has saved state and returns null when no record
     * holds the fragment. The record points at the new instance before the transaction commits.
     */
    override fun replaceInstance2(fragment: Fragment): Fragment? {
        val logger = mLogger
        logger.info("replaceInstance(), fragment: $fragment")

        if (mHostActivity.supportFragmentManager.isStateSaved) {
            val e = IllegalStateException("Can not perform this action after state saved")
            GlobalErrorHandler.handler?.onError(e)
            return null
        }

        val record = findRecordByFragment(fragment)
        if (record == null) {
            logger.info("replaceInstance(), can not find backStackRecord for: $fragment")
            return null
        }

        val fragmentManager = mHostActivity.supportFragmentManager
        val newFragment = cloneFragment(fragment, fragmentManager)
        record.fragment = newFragment

        val transaction = fragmentManager.beginTransaction()
        transaction.remove(fragment)
        transaction.add(record.containerId, newFragment, record.fragmentTag)
        // The clone starts hidden if the old fragment was hidden or its view was not VISIBLE, for
        // example after a HideFragmentTask set it INVISIBLE.
        if (fragment.isHidden || fragment.view?.visibility != View.VISIBLE) {
            transaction.hide(newFragment)
        }
        transaction.commit()

        return newFragment
    }

    /**
     * Creates the instance through the class's no-argument constructor. It gives the new instance
     * the old arguments and the state that saveFragmentInstanceState saved from the old one; that
     * call needs the old fragment to be added to this FragmentManager.
     */
    private fun cloneFragment(fragment: Fragment, fragmentManager: FragmentManager): Fragment {
        val fragmentClass = fragment.javaClass
        val newInstance = fragmentClass.newInstance()
        newInstance.arguments = fragment.arguments

        val initialSavedState = fragmentManager.saveFragmentInstanceState(fragment)
        newInstance.setInitialSavedState(initialSavedState)

        transferState(fragment, newInstance)

        return newInstance
    }

    /**
     * Moves listeners and extras from the old BaseFragment to the new one, leaving the old lists
     * empty, and rekeys pending hide tasks. A task waiting to hide the old fragment now waits to
     * hide the new one. A task whose topFragment is the old fragment now points at the new one, so
     * its listeners.remove(this) acts on the list that now holds it.
     */
    private fun transferState(fragment: Fragment, newInstance: Fragment) {
        if (newInstance is BaseFragment && fragment is BaseFragment) {
            newInstance.listeners.clear()
            newInstance.listeners.addAll(fragment.listeners)
            fragment.listeners.clear()

            newInstance.extras.clear()
            newInstance.extras.addAll(fragment.extras)
            fragment.extras.clear()
        }

        val task = mHideFragmentTasks[fragment]
        if (task != null) {
            task.lastFragment = newInstance
            mHideFragmentTasks.remove(fragment)
            mHideFragmentTasks[newInstance] = task
        }

        mHideFragmentTasks.values.forEach {
            if (it.topFragment !== fragment || newInstance !is BaseFragment) {
                return@forEach
            }
            it.topFragment = newInstance
        }
    }

    /**
     * Returns the first record across all stacks whose fragment is this fragment, or null.
     */
    private fun findRecordByFragment(fragment: Fragment): BackStackRecord? {
        stacksById.values.forEach continuing@{ stack ->
            val record = stack.find { it.fragment == fragment }
            if (record == null) {
                return@continuing
            }

            return record
        }
        return null
    }

    /**
     * Maps ANIM_RES_UNSPECIFIED (-1) to 0, which means no animation; every other value passes
     * through unchanged.
     */
    private fun Int.normalizeAnimRes(): Int = if (this == ANIM_RES_UNSPECIFIED) 0 else this

    /**
     * Listener placed on the new top BaseFragment. Once that fragment's enter animation ends, it
     * sets the previous fragment's view INVISIBLE. Both fields are var because transferState
     * repoints them when either fragment is replaced.
     */
    internal inner class HideFragmentTask(
        var topFragment: BaseFragment,
        var lastFragment: Fragment
    ) : BaseFragment.AnimationStateListener {

        private var isCanceled = false

        init {
            // Registering under lastFragment cancels any earlier task for the same fragment, so
            // only the newest one can act.
            mHideFragmentTasks.remove(lastFragment)?.cancel()
            mHideFragmentTasks[lastFragment] = this
        }

        override fun onEnterAnimationEnd() {
            mLogger.info("onAnimationEnd invoked, mIsCanceled: $isCanceled")
            // The listener removes itself before the cancel check, so a cancelled task is also
            // unregistered at the first enter-animation end.
            topFragment.listeners.remove(this)

            if (isCanceled) {
                return
            }

            mHideFragmentTasks.remove(lastFragment)

            val topRecord = this@FragmentStackManager.onEnterAnimationStart()
            // The view is hidden only when lastFragment is no longer the top record's fragment and
            // the top fragment's shouldAnimate() returns true; a page already back on top keeps
            // its view.
            if (topRecord?.fragment != lastFragment && topFragment.shouldAnimate()) {
                lastFragment.view?.visibility = View.INVISIBLE
            }
        }

        /**
         * Only sets a flag. The task stays in the top fragment's listeners until its next
         * onEnterAnimationEnd.
         */
        fun cancel() {
            isCanceled = true
        }
    }

    companion object {

        /**
         * Argument key holding the singleInstance record count.
         */
        private const val OCCUR_COUNT = "fragment_occur_count"

        private const val CURRENT_STACK_INDEX = "current_stack_index"
        private const val STACK_IDS = "stack_ids"

        private const val STACK_RECORD_LIST_KEY = "stack_record_list"

        private const val SINGLE_RECORD_FRAGMENTS = "single_record_fragment_tags"
        private const val TRANSFER_FRAGMENTS = "transfer_fragment_tags"
        /**
         * Animation id that callers pass for "not set"; normalizeAnimRes turns it into 0.
         */
        private const val ANIM_RES_UNSPECIFIED = -1
    }
}
