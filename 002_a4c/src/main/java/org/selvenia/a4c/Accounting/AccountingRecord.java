/*
 * Wraps a native accounting record behind a boxed handle. The no-argument constructor asks native
 * code for a new record, while the Long constructor adopts a handle, such as one returned by
 * A4CClientModule.createAccountingRecord. Each method forwards the handle and its arguments to
 * native code and returns the result as is. delete releases the handle and clears the field, so no
 * method can be used afterwards.
 */
package org.selvenia.a4c.Accounting;

public class  AccountingRecord
{

	private void initFields(){
		this.implementation = null;
		this.extensible = false;
	}

protected Long implementation;
protected boolean extensible;

	public AccountingRecord()
	{
		initFields();
		this.implementation = new Long(__c2());
	}

	private native long __c2();






	/**
	 * Java picks this overload or the String one by the static type of value; each returns the
	 * native boolean unchanged.
	 */
	public boolean addAVP(int code, int value)
	{
		boolean __retValue = false;

		__retValue = __m3(this.implementation, code, value);

	return (__retValue);
	}

	private native boolean __m3(long implementation, int code, int value);






	public boolean addAVP(int code, String value)
	{
		boolean __retValue = false;

		__retValue = __m5(this.implementation, code, value);

	return (__retValue);
	}

	private native boolean __m5(long implementation, int code, String value);






	public boolean removeAVP(int code, int value)
	{
		boolean __retValue = false;

		__retValue = __m6(this.implementation, code, value);

	return (__retValue);
	}

	private native boolean __m6(long implementation, int code, int value);






	/**
	 * Returns the native int as is; despite the name, it is not a boolean test.
	 */
	public int empty()
	{
		int __retValue = 0;

		__retValue = __m7(this.implementation);

	return (__retValue);
	}

	private native int __m7(long implementation);






	public int getNumberOfRecords()
	{
		int __retValue = 0;

		__retValue = __m8(this.implementation);

	return (__retValue);
	}

	private native int __m8(long implementation);



	public AccountingRecord(Long implementation)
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
		if (!(o instanceof AccountingRecord))
			return false;
		// Compares handle values only, so wrappers sharing one handle are equal.
		return implementation.equals(((AccountingRecord)o).implementation);
	}

	public int hashCode()
	{
		return implementation.hashCode();
	}

	public void delete()
	{
		__d(this.implementation);
		// After this, any call unboxes null and throws NullPointerException.
		this.implementation = null;
	}

	private native void __d(long implementation);

}
