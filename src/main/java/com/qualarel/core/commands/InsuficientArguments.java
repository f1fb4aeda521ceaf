/*
 * Extends Throwable directly, so catch blocks for Exception will not catch it.
 */
package com.qualarel.core.commands;

public class InsuficientArguments extends Throwable {

    @Override
    public String getMessage() {
        return "Command expected more arguments that were not provided";
    }
}
