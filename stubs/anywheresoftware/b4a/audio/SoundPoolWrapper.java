// Stands in for B4A's anywheresoftware.b4a.audio.SoundPoolWrapper over android.media.SoundPool.
package anywheresoftware.b4a.audio;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;

public class SoundPoolWrapper extends AbsObjectWrapper<SoundPool> {
    public void Initialize(int maxStreams) {
        setObject(new SoundPool.Builder().setMaxStreams(maxStreams).build());
    }

    // Loads a sound of the assets
    public int Load(String dir, String fileName) throws IOException {
        // The dir argument is ignored in this stub, so the sound is always read from the assets,
        // unlike B4A, which loads from the folder it is given.
        try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
            return getObject().load(fd, 1);
        }
    }

    public int Play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        return getObject().play(soundId, leftVolume, rightVolume, priority, loop, rate);
    }
}
