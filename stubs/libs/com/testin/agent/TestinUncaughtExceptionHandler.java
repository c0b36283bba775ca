// Stand-in for the Testin SDK's user crash hook (com.testin.agent.TestinUncaughtExceptionHandler).
package com.testin.agent;

public interface TestinUncaughtExceptionHandler {
    void testinUncaughtException();
}
