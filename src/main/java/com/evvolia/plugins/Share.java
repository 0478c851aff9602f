package com.evvolia.plugins;

import android.content.Intent;

public class Share {
    /**
     * A chooser for sending the URL as plain text, with the title as its subject and as the
     * chooser's title.
     */
    public static Intent showShareList(String title, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, url);
        return Intent.createChooser(send, title);
    }
}
