/*
 * Keeps two states: currentState, what the player has reached, and targetState, what callers last
 * asked for. Because of this, a start() made while preparing is carried out by onPrepared. Setting
 * a video releases any old player, builds a new one and hands it the render's surface once one
 * exists. The render views report their surface life-cycle back here and ask measureRender for
 * their size. Player callbacks update the state and video size before they are passed on to the
 * listeners the caller set.
 */
package com.dallelix.live.tv.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The app's video view over ijkplayer's IMediaPlayer: it opens the player as soon as a path is set,
 * draws on a SurfaceView or TextureView render (togglePlayerRender) sized by an aspect ratio mode
 * (toggleAspectRatio: 0 fit, 1 fill, 2 video size, 3 stretch, 4 16:9, 5 4:3), and starts when
 * prepared if start() was asked for.
 */
public class IjkVideoView extends FrameLayout implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    /**
     * Render kinds for setRender; any value other than RENDER_TEXTURE_VIEW gives a SurfaceView.
     */
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;
    /**
     * Player states; only PREPARED, PLAYING, PAUSED and COMPLETED count as playable in
     * isInPlaybackState.
     */
    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PREPARED = 2;
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_COMPLETED = 5;

    private Uri uri;
    private Map<String, String> headers;
    private IMediaPlayer mediaPlayer;
    private int currentState = STATE_IDLE;
    /**
     * What callers last asked for; onPrepared starts playback only when this is STATE_PLAYING.
     */
    private int targetState = STATE_IDLE;
    private IRenderView renderView;
    private int renderType = RENDER_SURFACE_VIEW;
    /**
     * Set by the current render's surface callbacks and cleared by setRender; attachDisplay
     * prefers surfaceHolder when both are set.
     */
    private SurfaceHolder surfaceHolder;
    private Surface surface;
    /**
     * Changed only by togglePlayer and reported by getCurMediaPlayerType.
     */
    private int playerType = Settings.PV_PLAYER__IjkMediaPlayer;
    private int aspectRatio;
    /**
     * Zero until onPrepared or onVideoSizeChanged reports a size; while zero, measureRender gives
     * the render the full measured size.
     */
    private int videoWidth;
    private int videoHeight;
    private int bufferPercentage;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        super(context);
        setRender(renderType);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRender(renderType);
    }

    private void setRender(int type) {
        if (renderView != null) {
            removeView(renderView.getView());
        }
        // Drops the removed render's surface so attachDisplay cannot hand it to a later player;
        // the new render's callbacks supply their own surface once it is created.
        surfaceHolder = null;
        surface = null;
        renderType = type;
        renderView = type == RENDER_TEXTURE_VIEW ? new TextureRenderView(this) : new SurfaceRenderView(this);
        // WRAP_CONTENT with centre gravity lets the size from measureRender sit centred,
        // letterboxed inside this frame.
        addView(renderView.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public IRenderView getRenderView() {
        return renderView;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // release(false) keeps targetState, so a start() asked for earlier still takes effect when
        // this new video is prepared.
        release(false);
        videoWidth = 0;
        videoHeight = 0;
        bufferPercentage = 0;
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // Attached before setDataSource so a surface that already exists is used at once; if none
        // exists yet, surfaceCreated or onSurfaceTextureAvailable attaches it later.
        attachDisplay();
        try {
            mediaPlayer.setDataSource(getContext(), uri, headers);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // prepareAsync returns at once; onPrepared moves the state on.
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // The failure reaches the caller's error listener with what 1 and extra 0.
            onError(mediaPlayer, 1, 0);
        }
    }

    private void attachDisplay() {
        if (mediaPlayer == null) {
            return;
        }
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        } else if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * False before preparation and after an error or release; it guards the calls to the player in
     * those states.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        // Before preparation only the target is recorded: setVideoPath followed at once by start()
        // leaves currentState PREPARING with targetState PLAYING, and onPrepared then calls start
        // again.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Called before preparation, only targetState becomes PAUSED, which keeps onPrepared from
        // starting playback.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void stopPlayback() {
        if (isInPlaybackState()) {
            mediaPlayer.stop();
        }
        release(true);
    }

    /** Releases the player; with clearTargetState a later prepare does not start playing. */
    public void release(boolean clearTargetState) {
        // With no player, nothing changes, not even targetState.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /** Releases the player and removes the render. */
    public void destroy() {
        release(true);
        // With uri cleared, a later togglePlayer opens nothing.
        uri = null;
        if (renderView != null) {
            removeView(renderView.getView());
            renderView = null;
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * While there is no playable player, getDuration gives -1 and getCurrentPosition gives 0; the
     * player's long values are cast to int.
     */
    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        // openVideo resets this to 0, and onBufferingUpdate updates it.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    public int getCurMediaPlayerType() {
        return playerType;
    }

    /** Switches between the two player types and reopens the current video. */
    public int togglePlayer() {
        playerType = playerType == Settings.PV_PLAYER__IjkMediaPlayer
                ? Settings.PV_PLAYER__AndroidMediaPlayer : Settings.PV_PLAYER__IjkMediaPlayer;
        // Reopens the current uri and releases the old player; with no uri only the stored value
        // changes.
        openVideo();
        return playerType;
    }

    /** Switches between the SurfaceView and the TextureView render. */
    public int togglePlayerRender() {
        // The player is not reopened; it gets the new render's surface through attachDisplay when
        // that surface is created.
        setRender(renderType == RENDER_SURFACE_VIEW ? RENDER_TEXTURE_VIEW : RENDER_SURFACE_VIEW);
        return renderType;
    }

    public void toggleAspectRatio(int mode) {
        // Only the render is measured again. Any mode other than 1 to 5 behaves like 0, since it
        // takes the video's own ratio and fits it.
        aspectRatio = mode;
        if (renderView != null) {
            renderView.getView().requestLayout();
        }
    }

    /** The render's size for the video's size and the aspect ratio mode. */
    int[] measureRender(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are read from the specs; their modes are not.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An unknown video size, a zero spec size or stretch mode 3 gives the full spec size.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0 || aspectRatio == 3) {
            return new int[]{width, height};
        }
        if (aspectRatio == 2) {
            // Keeps the video's own size, clamped on each axis: a 1280x720 video in 1920x1080
            // stays 1280x720. Clamping each axis on its own can change the shape.
            return new int[]{Math.min(videoWidth, width), Math.min(videoHeight, height)};
        }
        float ratio = aspectRatio == 4 ? 16f / 9f : aspectRatio == 5 ? 4f / 3f : (float) videoWidth / videoHeight;
        boolean wider = ratio > (float) width / height;
        // Fit (0) shrinks the side that would overflow, and fill (1) grows the other one. A
        // 640x480 video (ratio 1.33) in 1920x1080 (1.78) is not wider, so mode 0 gives 1440x1080
        // and mode 1 gives 1920x1440, which spills past the frame.
        if (wider != (aspectRatio == 1)) {
            height = Math.round(width / ratio);
        } else {
            width = Math.round(height * ratio);
        }
        return new int[]{width, height};
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        currentState = STATE_PREPARED;
        // The size is stored before the listener runs, and start comes after it, so a listener
        // that calls pause() sets targetState PAUSED and stops the automatic start.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
        if (targetState == STATE_PLAYING) {
            start();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        currentState = STATE_COMPLETED;
        // The target becomes COMPLETED too, so a later prepare does not start on its own.
        targetState = STATE_COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        currentState = STATE_ERROR;
        // targetState stays ERROR through a later openVideo, which uses release(false), so the
        // caller must call start() again. The listener's answer is returned, or false when no
        // listener is set.
        targetState = STATE_ERROR;
        return onErrorListener != null && onErrorListener.onError(mp, what, extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        videoWidth = width;
        // The render is measured again for the new size.
        videoHeight = height;
        if (renderView != null) {
            renderView.getView().requestLayout();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the new surface to the player if one already exists.
        surfaceHolder = holder;
        attachDisplay();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // Detaches the player's display so it does not keep the surface that is going away.
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Wrapped in a Surface because the player takes it through setSurface.
        surface = new Surface(texture);
        attachDisplay();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surface = null;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
