package com.selmero.cattle.event

/**
 * Posted on the EventBus when the music switch changes; the new state is AppSettings.openMusic.
 */
class MusicOpenStateChangeEvent
