/*
 * States a player can be in, from initialized through stopped.
 */
package com.dalterel.speedpod.service;

public enum PlayerState {
	
	INITIALIZED,

	PREPARED,

	STARTED,

	PAUSE,

	STOPPED
}
