package com.tencent.rtmp.liteavsdk;

public final class R {
  private R() {}

  public static final class id {
    public static final int none=0x7f090fd7;

    public static final int fill=0x7f09060a;

    private id() {}
  }
  public static final class string {
    public static final int ijkplayer_dummy=0x7f11092b;

    public static final int mi_stream_fmt1=0x7f110b6f;

    public static final int toggle_render=0x7f11116a;

    public static final int media_information=0x7f110b31;

    public static final int toggle_ratio=0x7f111169;

    public static final int vdec=0x7f111273;

    public static final int mi_bit_rate=0x7f110b63;

    public static final int close=0x7f1104cd;

    public static final int bit_rate=0x7f1102f5;

    public static final int v_cache=0x7f111271;

    public static final int show_info=0x7f111029;

    public static final int settings=0x7f110f78;

    public static final int mi__selected_video_track=0x7f110b62;

    public static final int fps=0x7f110792;

    public static final int recent=0x7f110e2e;

    public static final int load_cost=0x7f110add;

    public static final int mi__selected_audio_track=0x7f110b60;

    public static final int mi__selected_subtitle_track=0x7f110b61;

    public static final int TrackType_video=0x7f110149;

    public static final int TrackType_timedtext=0x7f110147;

    public static final int mi_channels=0x7f110b64;

    public static final int VideoView_ar_match_parent=0x7f110159;

    public static final int tracks=0x7f1111a6;

    public static final int TrackType_subtitle=0x7f110146;

    public static final int TrackType_metadata=0x7f110145;

    public static final int VideoView_render_none=0x7f110161;

    public static final int exit=0x7f1106a0;

    public static final int mi_player=0x7f110b6b;

    public static final int mi_profile_level=0x7f110b6c;

    public static final int VideoView_ar_16_9_fit_parent=0x7f110154;

    public static final int sample=0x7f110f2d;

    public static final int TrackType_audio=0x7f110144;

    public static final int app_name=0x7f1101d3;

    public static final int seek_cost=0x7f110f59;

    public static final int VideoView_player_IjkExoMediaPlayer=0x7f11015e;

    public static final int VideoView_player_IjkMediaPlayer=0x7f11015f;

    public static final int VideoView_player_AndroidMediaPlayer=0x7f11015d;

    public static final int toggle_player=0x7f111168;

    public static final int mi_resolution=0x7f110b6d;

    public static final int tcp_speed=0x7f111104;

    public static final int VideoView_player_none=0x7f110160;

    public static final int mi_codec=0x7f110b65;

    public static final int mi_sample_rate=0x7f110b6e;

    public static final int VideoView_error_text_invalid_progressive_playback=0x7f11015b;

    public static final int VideoView_ar_aspect_fill_parent=0x7f110156;

    public static final int mi_type=0x7f110b70;

    public static final int VideoView_render_texture_view=0x7f110163;

    public static final int VideoView_ar_aspect_wrap_content=0x7f110158;

    public static final int mi_media=0x7f110b69;

    public static final int VideoView_ar_aspect_fit_parent=0x7f110157;

    public static final int seek_load_cost=0x7f110f5a;

    public static final int a_cache=0x7f11016d;

    public static final int VideoView_ar_4_3_fit_parent=0x7f110155;

    public static final int VideoView_error_text_unknown=0x7f11015c;

    public static final int mi_pixel_format=0x7f110b6a;

    public static final int mi_length=0x7f110b68;

    public static final int mi_frame_rate=0x7f110b66;

    public static final int VideoView_render_surface_view=0x7f110162;

    public static final int VideoView_error_button=0x7f11015a;

    public static final int TrackType_unknown=0x7f110148;

    public static final int N_A=0x7f1100ba;

    public static final int mi_language=0x7f110b67;

    private string() {}
  }
}
