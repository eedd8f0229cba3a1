/*
 * Immutable value made of a revoked serial number, a revocation date and a reason byte. The
 * getters return exactly what the constructor received.
 */
package tw.com.norvato;

import java.math.BigInteger;
import java.util.Date;

public class RevokedRecord {
	private final BigInteger serialNumber;
	private final Date revocationDate;
	private final byte reason;

	public RevokedRecord(BigInteger serialNumber, Date revocationDate, byte reason) {
		this.serialNumber = serialNumber;
		this.revocationDate = revocationDate;
		this.reason = reason;
	}

	public BigInteger getSerialNumber() {
		return serialNumber;
	}

	public Date getRevocationDate() {
		return revocationDate;
	}

	// the CRL reason code, -1 when the entry has none
	public byte getReason() {
		return reason;
	}
}
