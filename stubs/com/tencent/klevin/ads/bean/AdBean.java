// Stand-in for the Klevin ad SDK's ad description (not served; an ad service, not rebuilt): the
// app download address and the interaction tracking addresses of one ad. No ad is ever served
// here, so none is filled in.
package com.tencent.klevin.ads.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdBean implements Serializable {

    private String download_url;
    private List<String> interact_ad_track_urls = new ArrayList<>();

    public String getDownload_url() {
        return download_url;
    }

    public List<String> getInteract_ad_track_urls() {
        return interact_ad_track_urls;
    }
}
