/*
 * Registry of collect listeners that adds nothing beyond addListener.
 */
package com.talrabex.biz.playing.play_page.track.stats.collect

interface CollectNotifier : ListenerRegistry {

}
