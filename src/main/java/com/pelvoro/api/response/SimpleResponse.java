/*
 * Jackson bindings for a WHOIS JSON reply. A whois object holds the query details plus Korean and
 * English blocks. Each block can carry ISP, PI and user sections, and each section pairs network
 * info with a technical contact.
 */
package com.pelvoro.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class SimpleResponse {
	

	private Whois whois;
	
  	@Data
	public static class Whois {
  		private String query;
  		private String queryType;
  		private String registry;
  		private String countryCode;
  		
  		private Language korean;
  		private Language english;
	}
  	
  	@Data
  	public static class Language {
  		
  		/**
  		 * Maps the upper-case JSON key onto the lower-case field, and required=false lets the
  		 * section be absent.
  		 */
  		@JsonProperty(value = "ISP", required = false)
  		private ISP isp;
  		
  		@JsonProperty(value = "PI", required = false)
  		private PI pi;
  		
  		private User user;
	}
  	
  	@Data
	public static class ISP {
  		private NetInfo netinfo;
  		private TechContact techContact;
	}
  	
  	@Data
	public static class PI {
  		private NetInfo netinfo;
  		private TechContact techContact;
	}
  	
  	@Data
	public static class User {
  		private NetInfo netinfo;
  		private TechContact techContact;
	}
  	
	@Data
	public static class NetInfo {
		/**
		 * Every value, dates included, is kept as a raw string.
		 */
		private String range;
		private String prefix;
		private String servName;
		private String orgName;
		private String orgID;
		private String addr;
		private String zipCode;
		private String regDate;
		private String netType;
	}
	
	@Data
	public static class TechContact {
		private String name;
		private String phone;
		private String email;
	}
}
