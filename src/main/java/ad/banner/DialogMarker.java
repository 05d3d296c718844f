package ad.banner;

public interface DialogMarker {}
