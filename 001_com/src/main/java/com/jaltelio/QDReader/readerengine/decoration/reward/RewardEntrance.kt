/*
 * Declares RewardEntrance, an interface with no members.
 */
package com.jaltelio.QDReader.readerengine.decoration.reward

interface RewardEntrance
