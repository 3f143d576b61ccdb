// Stand-in for the Domob offer-wall SDK (cn.dm.android; its offer server cannot be had here): one offer of the wall. The screenshots come as the
// JSON text of an array of image addresses.
package cn.dm.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AOWObject implements Serializable {

    public String logo;
    public String name;
    public String size;
    public String texts;
    public int point;
    public String desc;
    public String screenshot;
    public List<Task> tasks = new ArrayList<>();
}
