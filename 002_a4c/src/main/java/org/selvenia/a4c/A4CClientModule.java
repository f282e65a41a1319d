/*
 * Exposes a native client object through a boxed handle. The server-name constructor asks native
 * code for the handle, and each public method passes the unboxed handle and its arguments to a
 * private native method, returning the result unchanged. Methods that get a handle back wrap it in
 * an AccountingRecord or AuthnContainer, and turn a zero handle into null. equals and hashCode
 * look only at the handle, and delete releases it and clears the field, so delete must be the last
 * call made on the object.
 */
package org.selvenia.a4c;

import org.selvenia.a4c.Accounting.AccountingRecord;

public class  A4CClientModule
{

	/**
	 * Both constructors call this first and then set the handle; no shown code sets extensible to
	 * true.
	 */
	private void initFields(){
		this.implementation = null;
		this.extensible = false;
	}

protected Long implementation;
protected boolean extensible;

	public A4CClientModule(String servername)
	{
		initFields();
		// Every later method unboxes this field, so it must stay non-null until delete.
		this.implementation = new Long(__c0(servername));
	}

	private native long __c0(String servername);






	public int accountingSessionStart(String callingExecutionNodeId,String sessionId,String serviceId)
	{
		int __retValue = 0;

		__retValue = __m2(this.implementation, callingExecutionNodeId, sessionId, serviceId);

	return (__retValue);
	}

	private native int __m2(long implementation, String callingExecutionNodeId, String sessionId, String serviceId);






	public int sendAccountingRecord(int callId, AccountingRecord rec)
	{
		int __retValue = 0;

		// A null record crosses to native code as handle 0; otherwise the record's own handle is
		// unboxed and sent, so a record wrapping 42 sends 42.
		__retValue = __m3(this.implementation, callId, rec==null ? 0 : rec.getCxxwrapImpl().longValue());

	return (__retValue);
	}

	private native int __m3(long implementation, int callId, long rec);






	public AccountingRecord createAccountingRecord(int callId)
	{
		long __implementation = 0;

		__implementation = __m4(this.implementation, callId);

	// Zero means native code gave no record and becomes null; any other value, such as 7, becomes
	// a new AccountingRecord that wraps that same handle.
	return (__implementation == 0 ? null :new AccountingRecord(new Long(__implementation)));
	}

	private native long __m4(long implementation, int callId);






	public AuthnContainer userAuthenticationRequest(String userAuthRequest,String nodeAuthRequest)
	{
		long __implementation = 0;

		__implementation = __m5(this.implementation, userAuthRequest, nodeAuthRequest);

	// Same zero-to-null rule as createAccountingRecord, here wrapping the handle in an
	// AuthnContainer.
	return (__implementation == 0 ? null :new AuthnContainer(new Long(__implementation)));
	}

	private native long __m5(long implementation, String userAuthRequest, String nodeAuthRequest);






	public AuthnContainer authenticationVerificationRequest(String verificationSequence,String verificationUserCredential,int authenticationMethodIndex)
	{
		long __implementation = 0;

		__implementation = __m6(this.implementation, verificationSequence, verificationUserCredential, authenticationMethodIndex);

	return (__implementation == 0 ? null :new AuthnContainer(new Long(__implementation)));
	}

	private native long __m6(long implementation, String verificationSequence, String verificationUserCredential, int authenticationMethodIndex);






	public String qosProfileRequest(String callId)
	{
		String __retValue = null;

		__retValue = __m7(this.implementation, callId);

	return (__retValue);
	}

	private native String __m7(long implementation, String callId);






	public String userGenericProfileRequest(String id)
	{
		String __retValue = null;

		__retValue = __m8(this.implementation, id);

	return (__retValue);
	}

	private native String __m8(long implementation, String id);






	public void setA4CServer(String servername)
	{

		__m9(this.implementation, servername);
	}

	private native void __m9(long implementation, String servername);






	public String getA4CServer()
	{
		String __retValue = null;

		__retValue = __m10(this.implementation);

	return (__retValue);
	}

	private native String __m10(long implementation);






	public void listacctsessions()
	{
		__m11(this.implementation);
	}

	private native void __m11(long implementation);






	public int reportAuditingEvent(int evType, String userId)
	{
		int __retValue = 0;

		__retValue = __m12(this.implementation, evType, userId);

	return (__retValue);
	}

	private native int __m12(long implementation, int evType, String userId);



	/**
	 * Adopts an existing handle without calling native code, so several wrappers can share one
	 * handle.
	 */
	public A4CClientModule(Long implementation)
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
		if (!(o instanceof A4CClientModule))
			return false;
		// Equality is by handle value, so two separate wrappers around the same native handle are
		// equal.
		return implementation.equals(((A4CClientModule)o).implementation);
	}

	public int hashCode()
	{
		return implementation.hashCode();
	}

	public void delete()
	{
		__d(this.implementation);
		// Clearing after __d means any later method unboxes null and throws NullPointerException
		// instead of passing a released handle back to native code.
		this.implementation = null;
	}

	private native void __d(long implementation);

}
