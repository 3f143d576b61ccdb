/*
 * Resolves file paths of the TTS text model and one speech model under the shared TTS resource
 * directory. The constructor takes the directory from TtsSoManager, then loadModelPaths picks a
 * speech model name from the voice, reads that directory's SoConfig and maps each model name to
 * the file name it lists.
 */
package app.tts;

import android.content.Context;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.util.SoConfigLoader;
import com.jaltelio.QDReader.tts.TtsModelNames;
import com.jaltelio.QDReader.tts.TtsSoManager;
import com.jaltelio.QDReader.repository.entity.config.ConfigItem;
import com.jaltelio.QDReader.repository.entity.config.SoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * TTS 资源文件
 */

public class ResourcePaths {
    private String resourceDir;
    private String speechModelPath;
    private String textModelPath;

    final static Map<String, String> voiceMaps = new HashMap<>();

    public ResourcePaths(Context context, String voice) {
        context.getApplicationContext().getApplicationContext().getAssets();
        // Must be set before loadModelPaths runs, since both paths are built from it.
        resourceDir = TtsSoManager.INSTANCE.getBdttsDirPath();
        // 加载模型
        loadModelPaths(voice);
    }

    /**
     * Returns the file of the first item whose name matches, or an empty string when config is
     * null or nothing matches, which leaves that path as the directory plus a trailing slash.
     */
    private String findFileName(SoConfig config, String name) {
        if (config == null) return "";
        String ret = "";
        for (ConfigItem item : config.getList()) {
            if (TextUtils.equals(name, item.getName())) {
                ret = item.getFile();
                break;
            }
        }
        return ret;
    }

    public String getSpeechModelPath() {
        return speechModelPath;
    }

    public String getTextModelPath() {
        return textModelPath;
    }

    public void loadModelPaths(String voice) {
        String modelName = "";
        modelName = "".equals(voice) ? TtsModelNames.voiceMaleModel
                : "".equals(voice) ? TtsModelNames.voiceFemaleModel
                : "".equals(voice) ? TtsModelNames.voiceDuxyModel
                : "".equals(voice) ? TtsModelNames.voiceDuyyModel
                : TtsModelNames.voiceFemaleModel;
        SoConfig soConfig = SoConfigLoader.loadSoConfig(resourceDir);
        textModelPath = resourceDir + "/" + findFileName(soConfig, TtsModelNames.textModel);
        speechModelPath = resourceDir + "/" + findFileName(soConfig, modelName);
    }
}
