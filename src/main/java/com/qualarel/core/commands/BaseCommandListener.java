/*
 * Each callback receives the tag of the command that started, ended or failed.
 */
package com.qualarel.core.commands;

public interface BaseCommandListener {

    public void onCommandStart(String commandTag);
    public void onCommandEnd(String commandTag);
    public void onCommandError(String commandTag);
}
