// Stands in for the array-management client library (not available here): PKCS#5 password-based
// encryption, done with the JDK's PBEWithHmacSHA256AndAES_128. The key bytes enter the key
// derivation as hex digits; the IV is the salt repeated.
package devmgr.versioned.sam.security;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PBE
{
	private static final String ALGORITHM = "PBEWithHmacSHA256AndAES_128";
	private Cipher m_Cipher;

	// encrypt true: crypt encrypts; false: crypt decrypts
	public void init(boolean encrypt, byte[] key, byte[] salt, int iterations) throws NoSuchAlgorithmException
	{
		char[] hex = new char[key.length * 2];
		for (int i = 0; i < key.length; i++)
		{
			hex[2 * i] = Character.forDigit((key[i] >> 4) & 15, 16);
			hex[2 * i + 1] = Character.forDigit(key[i] & 15, 16);
		}
		byte[] iv = new byte[16];
		for (int i = 0; i < iv.length; i++)
			iv[i] = salt[i % salt.length];
		try
		{
			m_Cipher = Cipher.getInstance(ALGORITHM);
			m_Cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(hex)),
				new PBEParameterSpec(salt, iterations, new IvParameterSpec(iv)));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw e;
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalArgumentException(e.toString(), e);
		}
	}

	public byte[] crypt(byte[] data)
	{
		try
		{
			return m_Cipher.doFinal(data);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e.toString(), e);
		}
	}
}
