/*
 * Speaks navigation prompts through the platform TextToSpeech engine behind the TTS interface.
 * init must run first, because playText, stopSpeak and isPlaying do nothing while the engine field
 * is null. destroy shuts the engine down and clears it, so init is needed again after it. The
 * ICallBack set through setCallback hears 0 when an utterance finishes and -1 when one fails.
 */
package com.zalmevex.yb.welcome.Amap;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * 导航语音：用系统的语音合成播报
 */
public class SystemTTS implements TTS {
    private final Context context;
    private TextToSpeech textToSpeech;
    private ICallBack callback;

    public SystemTTS(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        textToSpeech = new TextToSpeech(context, null);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                if (callback != null) callback.onCompleted(0);
            }

            @Override
            public void onError(String utteranceId) {
                if (callback != null) callback.onCompleted(-1);
            }
        });
    }

    @Override
    public void playText(String playText) {
        // QUEUE_ADD appends to any speech still pending instead of cutting it off. The spoken text
        // doubles as the utterance id handed back to the progress listener.
        if (textToSpeech != null) textToSpeech.speak(playText, TextToSpeech.QUEUE_ADD, null, playText);
    }

    @Override
    public void stopSpeak() {
        if (textToSpeech != null) textToSpeech.stop();
    }

    @Override
    public void destroy() {
        if (textToSpeech != null) textToSpeech.shutdown();
        // Clearing the field turns the other methods into no-ops until init builds a new engine.
        textToSpeech = null;
    }

    @Override
    public void setCallback(ICallBack callback) {
        this.callback = callback;
    }

    @Override
    public boolean isPlaying() {
        return textToSpeech != null && textToSpeech.isSpeaking();
    }
}
