// Stand-in for the outside X.509 library (not the real one): TBSCertificate, kept as its DER.
package a.a.a.e.b;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import a.a.a.b.a_2;
import a.a.a.b.ae;
import a.a.a.b.g;
import a.a.a.b.j;
import a.a.a.b.x;
import a.a.a.b.z;
import a.a.a.e.a.d;

public class b extends x {
	private final z serial;
	private final a.a.a.e.a.a_2 issuer, subject;
	private final d key;
	private final List<c> extensions = new ArrayList<c>();

	protected b(byte[] tlv) throws IOException, j {
		super(tlv);
		List<byte[]> parts = a_2.split(a_2.content(tlv));
		int i = a_2.tag(parts.get(0)).equals(new g(0)) ? 1 : 0;
		serial = (z) a_2.decode(z.s(), parts.get(i));
		issuer = (a.a.a.e.a.a_2) a_2.decode(a.a.a.e.a.a_2.aR(), parts.get(i + 2));
		subject = (a.a.a.e.a.a_2) a_2.decode(a.a.a.e.a.a_2.aR(), parts.get(i + 4));
		key = new d(parts.get(i + 5));
		for (byte[] part : parts.subList(i + 6, parts.size()))
			if (a_2.tag(part).equals(new g(3)))
				for (byte[] extension : a_2.split(a_2.content(a_2.content(part))))
					extensions.add((c) a_2.decode(c.bq(), extension));
	}

	public z a9() {
		return serial;
	}

	public a.a.a.e.a.a_2 bn() {
		return issuer;
	}

	public a.a.a.e.a.a_2 bc() {
		return subject;
	}

	public d bk() {
		return key;
	}

	/** The extension of that OID, null when absent. */
	public c if__3(ae oid) {
		for (c extension : extensions)
			if (extension.bp().equals(oid))
				return extension;
		return null;
	}
}
