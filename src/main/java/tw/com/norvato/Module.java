/*
 * Abstract source of token slot ids and of the Token for a given slot.
 */
package tw.com.norvato;

public abstract class Module {
	public abstract int[] getTokens();

	public abstract Token getToken(int slotID);
}
