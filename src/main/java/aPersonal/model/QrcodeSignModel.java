/*
 * Pairs a type string with a key id. The no-argument constructor leaves both null, and the
 * two-argument constructor sets both.
 */
package aPersonal.model;

public class QrcodeSignModel {
    String Type;
    String KeyId;

    public QrcodeSignModel() {
    }

    public QrcodeSignModel(String type, String keyId) {
        Type = type;
        KeyId = keyId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getKeyId() {
        return KeyId;
    }

    public void setKeyId(String keyId) {
        KeyId = keyId;
    }
}
