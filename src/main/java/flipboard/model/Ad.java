package flipboard.model;

public class Ad {
    public String ad_type;
    public String sub_type;
}
