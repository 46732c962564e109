package link.here.btprotocol;

/**
 * Offline mode: MandatoryOffline refuses every request, NotOffline passes non-200 replies through,
 * AutoOffline fails them and starts the health check.
 */
public enum OfflineStatus {
    AutoOffline,
    MandatoryOffline,
    NotOffline
}
