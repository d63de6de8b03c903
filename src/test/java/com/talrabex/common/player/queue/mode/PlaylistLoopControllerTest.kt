/*
 * Exercises PlaylistLoopController on four test playables a, b, c and d. The tests check that list
 * loop wraps at the ends and linear does not. They check that shuffle puts the current track first
 * while getTrackList keeps the original order. They also check that inserting, moving and removing
 * tracks keep or shift the current track as expected. Some calls move the current position as well
 * as return a value, so the order of the assertions matters.
 */
package com.talrabex.common.player.queue.mode

import com.talrabex.common.player.TestPlayable
import com.talrabex.common.player.PlayableListLoopMode
import com.talrabex.common.player.queue.api.IPlayable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaylistLoopControllerTest {

    private val items = listOf("a", "b", "c", "d").map { TestPlayable(it) }
    /**
     * Joins ids into one string, so an order reads as, for example, abdc.
     */
    private fun ids(list: List<IPlayable>) = list.joinToString("") { it.playableId!! }

    @Test
    fun listLoopWrapsAndLinearStopsAtTheEnds() {
        val queue = PlaylistLoopController("loop")
        // d is current at index 3, so the next track must wrap to a.
        queue.setTrackList(items, items[3])
        assertEquals(3, queue.getCurrentIndex())
        // getNextPlayable moves the current track to what it returns, so getCurrentPlayable then
        // gives a.
        assertEquals("a", queue.getNextPlayable()?.playableId)
        assertTrue(queue.hasNext(null))
        assertEquals("a", queue.getCurrentPlayable()?.playableId)
        assertEquals("d", queue.getPreviousPlayable()?.playableId)

        queue.setLoopMode(PlayableListLoopMode.LINEAR, true, false)
        assertEquals("a", queue.getCurrentPlayable()?.playableId)
        assertFalse(queue.hasPrevious(null))
        assertFalse(queue.moveByOffset(2))
        // moveToPlayable jumps by id, and at the last track linear mode has no next.
        assertTrue(queue.moveToPlayable("d", null, null))
        assertFalse(queue.hasNext(null))
        assertTrue(queue.moveByOffset(1))
        assertEquals("d", queue.getCurrentPlayable()?.playableId)
    }

    @Test
    fun shuffleStartsAtTheCurrentTrackAndKeepsEveryTrack() {
        val queue = PlaylistLoopController("shuffle")
        queue.setTrackList(items, items[2])
        // Switching to shuffle places the current track c at queue index 0. The rest of the queue
        // may be in any order, so only the sorted ids are compared.
        queue.setLoopMode(PlayableListLoopMode.SHUFFLE_LOOP, true, false)
        assertEquals("c", queue.getCurrentPlayable()?.playableId)
        assertEquals(0, queue.getCurrentIndex())
        assertEquals("abcd", ids(queue.getQueueTrackList()).toList().sorted().joinToString(""))
        // getTrackList keeps the original order while the queue is shuffled.
        assertEquals("abcd", ids(queue.getTrackList()))
        // In shuffle loop, hasNext stays true over repeated calls, here nine.
        repeat(9) { assertTrue(queue.hasNext(null)) }

        queue.setLoopMode(PlayableListLoopMode.LIST_LOOP, true, false)
        // Back in list loop, the queue returns to the original order.
        assertEquals("abcd", ids(queue.getQueueTrackList()))
    }

    @Test
    fun playNextReorderAndRemoveKeepTheCurrentTrack() {
        val queue = PlaylistLoopController("edit")
        queue.setTrackList(items, items[1])
        // Inserted right after the current track b, at index 2, which is what the call returns.
        assertEquals(2, queue.insertTrackList(listOf(items[3])))
        assertEquals("abdc", ids(queue.getQueueTrackList()))
        assertEquals("d", queue.getNextPlayable()?.playableId)

        // Moves a from index 0 to index 3. b stays current, though its index changes to 0.
        assertTrue(queue.movePlayable("a", 0, 3))
        assertEquals("bdca", ids(queue.getQueueTrackList()))
        assertEquals("b", queue.getCurrentPlayable()?.playableId)
        // Fails because a is no longer at index 0.
        assertFalse(queue.movePlayable("a", 0, 2))

        // Removing the current track b makes d, the track after it, current. Nothing has been
        // played yet, and c and a are upcoming.
        queue.removePlayables(listOf("b"))
        assertEquals("dca", ids(queue.getQueueTrackList()))
        assertEquals("d", queue.getCurrentPlayable()?.playableId)
        assertEquals("", ids(queue.getPlayedTrackList()))
        assertEquals("ca", ids(queue.getUpcomingTrackList()))
    }
}
