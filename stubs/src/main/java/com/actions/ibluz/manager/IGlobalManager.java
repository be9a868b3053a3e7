/*
 * Stand-in for the speaker maker's SDK (com.actions.ibluz), which no registry serves. The app
 * only passes this type around, so it has no members.
 */
package com.actions.ibluz.manager;

public interface IGlobalManager {
}
