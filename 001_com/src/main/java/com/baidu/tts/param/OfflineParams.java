/*
 * Wraps one PlayerParams created in the constructor; setValue writes its argument into that
 * object's retry count.
 */
package com.baidu.tts.param;

import com.baidu.tts.engines.player.impl.audiotrack.PlayerParams;
import com.baidu.tts.model.BaseModel;

public class OfflineParams extends BaseModel<OfflineParams> {

    private PlayerParams engine;
    
    public PlayerParams getEngine() {
        return engine;
    }

    public OfflineParams() {
    	engine = new PlayerParams();
    }
    
    public void setValue(int i) {
		engine.setRetryCount(i);
	}
}
