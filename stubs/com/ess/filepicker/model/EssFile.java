// Stand-in for FilePicker's EssFile (com.ess.filepicker.model): a picked file, handed back in the
// picker's result as a Parcelable.
package com.ess.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class EssFile implements Parcelable {
    private final String path;

    public EssFile(File file) {
        this.path = file.getAbsolutePath();
    }

    public String getAbsolutePath() {
        return path;
    }

    public String getName() {
        return new File(path).getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the path is parcelled in this stub; the library's EssFile also carries the file's
        // mime type.
        dest.writeString(path);
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel source) {
            return new EssFile(new File(source.readString()));
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
