/*
 * Static wrappers for SOAP calls to a .NET web service. Each method builds a request from its
 * named parameters plus the API key and opens its own transport. It sends the request as a SOAP
 * 1.1 envelope with dotNet set and blocks until the response arrives. It then turns the result
 * into entities or throws an Exception. Every method except UpdateLoverInfo reads a RespStat child
 * into ResponseResult and throws unless its status is "Success". No state is shared between calls
 * beyond the constants.
 */
package mobi.melvono.iloveyou.WebService;

import java.util.ArrayList;

import mobi.melvono.iloveyou.Entities.AppUserLog;
import mobi.melvono.iloveyou.Entities.LoginResult;
import mobi.melvono.iloveyou.Entities.ResponseResult;
import mobi.melvono.iloveyou.Entities.User;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class InteractionWebService {
	
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * The endpoint can be overridden through the iloveyou.service.url system property; otherwise
	 * the default shown is used.
	 */
	private static final String URL = System.getProperty("iloveyou.service.url", "https://api.service.example/service.asmx");
	/**
	 * Sent as the apiKey parameter with every request.
	 */
	private static final String API_KEY = "YOUR_API_KEY";
	private static final String METHOD_GetVerificationCode = "GetVerificationCode";
	private static final String METHOD_Verifyuser = "VerifyUser";
	private static final String METHOD_UpdateLoverInfo = "UpdateLoverInfo";
	private static final String METHOD_Login = "Login";
	private static	final String METHOD_LoadUserLogs = "LoadUserLogsByUserID";
	private static final String METHOD_CreateUser = "CreateUser";
	 
	//CreateUser(string msisdn,string first,string last,string hashedPWD,string country,string email,string apiKey)
	//GetVerificationCode(string userId,string apiKey)
	//Login(string msisdn,string hashedPWD,string apiKey)
	//LoadUserLogsByUserID(string userId,string pwd,string apiKey)
	//VerifyUser(string vcode,string userId,string apiKey)
	//UpdateLoverInfo(string fromId,string loverMsisdn,string first,string last,string email,string country,string languageCode,string apiKey)
	
	public static User CreateUser(User user) throws Exception
	{		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_CreateUser);
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		
		// Property names are the service's parameter names, so renaming one breaks the call.
		request.addProperty("msisdn",user.getMsisdn());
		request.addProperty("first",user.getFirstName());
		request.addProperty("last",user.getLastName());
		request.addProperty("hashedPWD",user.getHashPassword());
		request.addProperty("country",user.getCountry());
		request.addProperty("email",user.getEmail());
		request.addProperty("apiKey",API_KEY);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet makes ksoap2 encode parameters the way ASP.NET services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// The SOAP action is the namespace followed by the method name, which the service uses to
		// route the call.
		androidHttpTransport.call(NAMESPACE+METHOD_CreateUser, envelope);
		
		// getResponse gives the first result in the body; the cast assumes a complex object rather
		// than a primitive.
		SoapObject soapResult =(SoapObject) envelope.getResponse();
	
		if(soapResult == null)
		{
			throw new Exception("Return null soap object");
		}
		
		SoapObject responseStatus = (SoapObject)soapResult.getProperty("RespStat");		
		ResponseResult rs = new ResponseResult(responseStatus);
		
		// Any status other than exactly "Success" becomes an exception carrying the service's
		// description.
		if(!rs.getStatus().equals("Success") )
		{
			throw new Exception("用户注册错误: " + rs.getDescription());
		}
		
		
		// The registered user comes back under CreatedUser, which User parses.
		SoapObject responseUser = (SoapObject)soapResult.getProperty("CreatedUser");
		
		return new User(responseUser);
		
	}
	
	public static String GetVerificationCode(String UserID) throws Exception
	{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_GetVerificationCode);
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		
		request.addProperty("userId",UserID);
		request.addProperty("apiKey",API_KEY);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		androidHttpTransport.call(NAMESPACE+METHOD_GetVerificationCode, envelope);

		
		SoapObject soapResult =(SoapObject) envelope.getResponse();
	
		if(soapResult == null)
		{
			throw new Exception("网络错误，请重新发送...");
		}
		
		SoapObject responseStatus = (SoapObject)soapResult.getProperty("RespStat");		
		ResponseResult rs = new ResponseResult(responseStatus);
		
		if(!rs.getStatus().equals("Success") )
		{
			throw new Exception("获取验证码错误: " + rs.getDescription());
		}
		
		
		// The code is read as text and returned to the caller unchanged.
		String verificationCode = soapResult.getProperty("VCode").toString();
		
		return verificationCode;
		
	}
	
	/**
	 * Returns true or throws; there is no path that returns false.
	 */
	public static boolean CodeVerification(String Code, String UserID) throws Exception 
	{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_Verifyuser);
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		
		request.addProperty("vcode",Code);
		request.addProperty("userId",UserID);
		request.addProperty("apiKey",API_KEY);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		androidHttpTransport.call(NAMESPACE+METHOD_Verifyuser, envelope);

		
		SoapObject soapResult =(SoapObject) envelope.getResponse();
	
		if(soapResult == null)
		{
			throw new Exception("网络错误，请重新发送...");
		}
		
		SoapObject responseStatus = (SoapObject)soapResult.getProperty("RespStat");		
		ResponseResult rs = new ResponseResult(responseStatus);
		
		if(!rs.getStatus().equals("Success") )
		{
			throw new Exception("验证错误: " + rs.getDescription());
		}
		
		return true;
		
	}
	
	public static boolean UpdateLoverInfo(String userID, String firstName, String lastName, String loverNumber) throws Exception
	{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_UpdateLoverInfo);
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		
		
		request.addProperty("fromId",userID);
		// Only the id, names and number come from the caller; email, country and language code are
		// sent as fixed values.
		request.addProperty("loverMsisdn",loverNumber);
		request.addProperty("first",firstName);
		request.addProperty("last",lastName);
		request.addProperty("email","");
		request.addProperty("country","CN");
		request.addProperty("languageCode","1");
		request.addProperty("apiKey",API_KEY);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		androidHttpTransport.call(NAMESPACE+METHOD_UpdateLoverInfo, envelope);
		
		SoapObject soapResult =(SoapObject) envelope.getResponse();
	
		if(soapResult== null)
		{
			throw new Exception("网络错误，请重新发送...");
		}
		
		// This response has no RespStat wrapper; Status and Description sit directly on the result
		// object.
		if(!soapResult.getProperty("Status").toString().equals("Success") )
		{
			throw new Exception("验证错误: " + soapResult.getProperty("Description").toString());
		}
		
		return true;
		
	}
	
	public static LoginResult Login(String msisdn, String passwd) throws Exception
	{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_Login);
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		
		request.addProperty("msisdn",msisdn);
		// The password is sent as given under hashedPWD; this method does no hashing itself.
		request.addProperty("hashedPWD",passwd);
		request.addProperty("apiKey",API_KEY);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		androidHttpTransport.call(NAMESPACE+METHOD_Login, envelope);

		SoapObject soapResult =(SoapObject) envelope.getResponse();
	
		if(soapResult == null)
		{
			throw new Exception("Return null soap object");
		}
		SoapObject responseStatus = (SoapObject)soapResult.getProperty("RespStat");		
		ResponseResult rs = new ResponseResult(responseStatus);
		
		if(!rs.getStatus().equals("Success") )
		{
			throw new Exception("登入錯誤: " + rs.getDescription());
		}
		
		// LoginResult is built from the whole result object, not from a single child.
		LoginResult loginResult = new LoginResult(soapResult);

		return loginResult;
		
	}

	
	public static ArrayList<AppUserLog> LoadUserLogs(String userId,String passwd) throws Exception
	{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_LoadUserLogs);
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		
		request.addProperty("userId",userId);
		request.addProperty("pwd",passwd);
		request.addProperty("apiKey",API_KEY);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		androidHttpTransport.call(NAMESPACE+METHOD_LoadUserLogs, envelope);
		
		SoapObject soapResult =(SoapObject) envelope.getResponse();
	
		if(soapResult == null)
		{
			throw new Exception("Return null soap object");
		}
		
		SoapObject responseStatus = (SoapObject)soapResult.getProperty("RespStat");		
		ResponseResult rs = new ResponseResult(responseStatus);
		
		if(!rs.getStatus().equals("Success") )
		{
			throw new Exception("資料錯誤: " + rs.getDescription());
		}
		
		SoapObject logsObj =(SoapObject) soapResult.getProperty("UserLogs");
		
		// Stays null when UserLogs has no children, so callers get null rather than an empty list
		// and must check for it.
		ArrayList<AppUserLog> logs = null;
		
		
		int n = logsObj.getPropertyCount();
		
		if(n != 0)
		{
			logs = new ArrayList<AppUserLog>();
		}
		
		for(int i=0; i<n; i++)
		{
			 // Each child of UserLogs is one log element, parsed by the SOAP constructor of
			 // AppUserLog.
			 SoapObject logObj =(SoapObject) logsObj.getProperty(i);
			 AppUserLog log = new AppUserLog(logObj);
			 logs.add(log);
		}
	
		return logs;		
	}
		

}
