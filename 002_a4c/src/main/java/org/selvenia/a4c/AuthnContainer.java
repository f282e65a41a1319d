package org.selvenia.a4c;

/**
 * Wraps a native container holding the result of an authentication request.
 */
public class  AuthnContainer
{

	private void initFields(){
		this.implementation = null;
		this.extensible = false;
	}

protected Long implementation;
protected boolean extensible;

	public AuthnContainer( )
	{
		initFields();
		// This constructor creates its own native object. The Long constructor instead adopts one
		// that already exists.
		this.implementation = new Long(__c0());
	}

	private native long __c0();




	/**
	 * Extract the error code of the request that the container holds.
	 * \return an integer which expresses the error code
	 */

	public int getErrCode()
	{
		int __retValue = 0;

		__retValue = __m2(this.implementation);

	return (__retValue);
	}

	private native int __m2(long implementation);




	/*** 
	 *Return the IDToken of the authentication flow 
	 **/ 

	public String getIDToken()
	{
		String __retValue = null;

		__retValue = __m3(this.implementation);

	return (__retValue);
	}

	private native String __m3(long implementation);



	/**
	 * A4CClientModule calls this with a nonzero handle returned by an authentication request.
	 */
	public AuthnContainer(java.lang.Long implementation)
	{
		initFields();
		this.implementation = implementation;
	}

	/** For internal use only */
	public Long getCxxwrapImpl()
	{
		return this.implementation;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof AuthnContainer))
			return false;
		return implementation.equals(((AuthnContainer)o).implementation);
	}

	public int hashCode()
	{
		return implementation.hashCode();
	}

	/**
	 * Afterwards the field is null, so getErrCode, getIDToken, equals and hashCode all throw
	 * NullPointerException.
	 */
	public void delete()
	{
		__d(this.implementation);
		this.implementation = null;
	}

	private native void __d(long implementation);

}
