/*
 * Callback interface whose onOutput receives output text and whose onFinish takes no arguments.
 */
package com.jaltelio.QDReader.core.network.traceroute;

public interface TraceListener2
{
    public void onFinish();

    public void onOutput(String output);
}
