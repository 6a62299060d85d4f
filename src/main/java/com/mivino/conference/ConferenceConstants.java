/*
 * A final class that declares no members, so there is nothing in it to read.
 */
package com.mivino.conference;

public final class ConferenceConstants {
}
