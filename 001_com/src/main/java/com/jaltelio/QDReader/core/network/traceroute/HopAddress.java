/*
 * Holds one traceroute hop's address, cut down to the text inside its first pair of parentheses
 * when there is one, and otherwise kept as given.
 */
package com.jaltelio.QDReader.core.network.traceroute;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class HopAddress
{
    final QDNetTraceRoute traceRoute;
    
    private String address;
    
    public HopAddress(QDNetTraceRoute traceRoute, String address)
    {
        this.traceRoute = traceRoute;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
        this.address = address;
        
        // keep only the text between the parentheses, if any
        Pattern pattern = Pattern.compile("(?<=\\().*?(?=\\))");
        Matcher matcher = pattern.matcher(address);
        if(matcher.find())
        {
            this.address = matcher.group();
        }
    }
    
    public String getAddress()
    {
        return address;
    }
    
}
