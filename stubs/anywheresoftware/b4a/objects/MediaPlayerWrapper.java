// Stands in for B4A's anywheresoftware.b4a.objects.MediaPlayerWrapper over android.media.MediaPlayer.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;

public class MediaPlayerWrapper extends AbsObjectWrapper<MediaPlayer> {
    public void Initialize2(BA ba, String eventName) {
        // The eventName is ignored in this stub, so no Complete event is raised when playback
        // ends, unlike B4A's Initialize2.
        setObject(new MediaPlayer());
    }

    // Loads a file of the assets
    public void Load(String dir, String fileName) throws IOException {
        // The dir argument is ignored in this stub, so the file always comes from the assets,
        // unlike B4A, which reads from the given folder.
        try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
            getObject().setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        }
        getObject().prepare();
    }

    public void setLooping(boolean looping) {
        getObject().setLooping(looping);
    }

    public void Play() {
        getObject().start();
    }

    public void Pause() {
        if (getObject().isPlaying()) {
            getObject().pause();
        }
    }
}
