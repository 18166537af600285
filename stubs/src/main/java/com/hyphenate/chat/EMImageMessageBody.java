// Stand-in for the Hyphenate chat SDK's EMImageMessageBody (com.hyphenate.chat, not served).
// With no chat server, an image stays on this device: its file is both the remote and the
// thumbnail source.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;
    private final String remoteUrl;
    private final String thumbnailUrl;

    public EMImageMessageBody(File imageFile) {
        this(imageFile.getAbsolutePath(), imageFile.getAbsolutePath(), imageFile.getAbsolutePath());
    }

    EMImageMessageBody(String localUrl, String remoteUrl, String thumbnailUrl) {
        this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
