/*
 * Checks a jar or APK at a path against one expected signer fingerprint. readSignatures goes
 * through every non-directory entry outside META-INF and reads each one fully via readCertificates
 * so the JarFile can report its certificates; all entries must carry the same certificate set.
 * verifySignature accepts the file only when this yields exactly one signer whose encoded
 * certificate hashes to the expected value. A null result or one with several signers gives false.
 */
package unnamed;

import android.content.pm.Signature;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarSignatureVerifier {
	/**
	 * Compared as a string with the CryptoUtil.md5Hex result of the signer certificate.
	 */
	private static String expectedSignature = AppBootstrap.hashValue;

	public static boolean verifySignature(String jarPath) {
		Signature[] signs = readSignatures(jarPath);
		boolean hashOK = false;
		// A jar signed by two certificates, or with no signed entries at all (a null result),
		// fails this check.
		if (signs != null && signs.length == 1) {
			String hashValue = CryptoUtil.md5Hex(signs[0].toByteArray());
			hashOK = hashValue.equals(expectedSignature);
		}
		return hashOK;
	}

	/**
	 * 读取jar包中的所有签名信息，不只是签名。<br>
	 * 如果文件中的签名不一致，返回null
	 * 
	 * @param srcJarFile
	 *            jar包路径名
	 * @return 读取到的签名信息（参数不是 签名） 一个jar包有多个signature，若出现异常，返回null
	 */
	private static Signature[] readSignatures(String srcJarFile) {
		// A single buffer is reused for every entry, so none is allocated per entry.
		final byte[] readBuffer = new byte[8192];
		Signature[] signs = null;

		try {
			JarFile jarFile = new JarFile(srcJarFile);
			Certificate[] entryCerts = null;

			Enumeration<JarEntry> entriesEnum = jarFile.entries();
			while (entriesEnum.hasMoreElements()) {
				JarEntry je = entriesEnum.nextElement();
				if (je.isDirectory()) {
					continue; // directory is not count
				}
				// Files under META-INF hold the signature data themselves and are not signed, so
				// checking them would reject every file.
				if (je.getName().startsWith("META-INF/")) {
					continue; // 目录下的文件没有签名
				}
				Certificate[] tmp = readCertificates(jarFile, je, readBuffer);
				// An unsigned entry (null certificates) or an entry that could not be read rejects
				// the whole file.
				if (tmp == null) {
					jarFile.close();
					return null;
				} else {
					// The first signed entry sets the reference set that every later entry must
					// match.
					if (entryCerts == null) {
						entryCerts = tmp;
					} else {
						// 验证每一项都相等 否则返回空
						for (int i = 0; i < entryCerts.length; ++i) {
							// Each reference certificate must appear in the entry's set, and the
							// two sets must be the same size, so order does not matter. Example:
							// reference [A,B] with entry [B,A] passes, while entry [A] fails the
							// length test.
							boolean found = false;
							for (int j = 0; j < tmp.length; ++j) {
								if ((entryCerts[i] != null)
										&& entryCerts[i].equals(tmp[j])) {
									found = true;
									break;
								}
							}
							if (!found || entryCerts.length != tmp.length) {
								jarFile.close();
								return null;
							}
						}
					}
				}
			}
			jarFile.close();
			// If no entry qualified, signs stays null, and verifySignature treats that as a
			// failure.
			if (entryCerts != null && entryCerts.length > 0) {
				final int N = entryCerts.length;
				signs = new Signature[entryCerts.length];
				for (int h = 0; h < N; ++h) {
					// Each Signature wraps the encoded certificate bytes, which verifySignature
					// hashes.
					signs[h] = new Signature(entryCerts[h].getEncoded());
				}
			}
		} catch (java.security.cert.CertificateEncodingException e) {
			// These failures become a null result, so callers see a failed check and no exception
			// reaches them.
			signs = null;
		} catch (IOException e) {
			signs = null;
		} catch (RuntimeException e) {
			signs = null;
		}
		return signs;

	}

	/**
	 * 读取jar包中某一项的证书。<br>
	 * 
	 * @param jarFile
	 *            jar包
	 * @param je
	 *            zip节点
	 * @param readBuffer
	 *            读取文件用buffer
	 * @return 读取到的签名信息（参数不是 签名）
	 * 
	 */
	private static Certificate[] readCertificates(JarFile jarFile, JarEntry je,
			byte[] readBuffer) {
		Certificate[] certs = null;

		try {
			InputStream is = new BufferedInputStream(
					jarFile.getInputStream(je));
			// A jar entry's certificates can be read only after its stream has been read to the
			// end, so the data is drained and thrown away.
			while (is.read(readBuffer, 0, readBuffer.length) != -1) {
				// not using
			}
			is.close();
			// getCertificates returns null for an entry that carries no signature.
			certs = (je != null) ? je.getCertificates() : null;
		} catch (IOException e) {
			// Read errors are logged and give null, which rejects the file further up.
			Log.w("JarVeitifierUtils", "Exception reading " + je.getName()
					+ " in " + jarFile.getName(), e);
		} catch (RuntimeException e) {
			Log.w("JarVeitifierUtils", "Exception reading " + je.getName()
					+ " in " + jarFile.getName(), e);
		}

		return certs;
	}

}
