package link.here.btprotocol.http.bean;

/**
 * Reply to an uploaded lock response that carries a card id.
 */
public class ProtocolNotfiyRestulBean {
    private String cardId;

    public String getCardId() {
        return cardId;
    }
}
