package flipboard.toolbox.usage;

public class UsageEvent {
    public enum PrerollReason {
        pre_roll_fetch_in_progress,
        incompatible_app_version,
        duration_threshold,
        first_video,
        frequency_cap,
        dont_show_ad,
        show_ad,
        failed_to_create_tag
    }
}
