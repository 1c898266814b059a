import com.pelvoro.api.SimpleWhoisAPI;
import com.pelvoro.api.response.SimpleResponse;
import com.pelvoro.cli.SimpleWhoisCLI;
import com.pelvoro.cli.handler.SimpleProcessHandler;
import com.pelvoro.cli.response.WordGrepResponseProcess;

/**
 * Looks up each IP given on the command line through both jobs. The HTTP API's base URL comes
 * from the system property whois.api or the environment variable WHOIS_API.
 */
public class WhoisExample {

    public static void main(String[] args) throws Exception {
        String base = System.getProperty("whois.api",
                System.getenv().getOrDefault("WHOIS_API", "http://localhost:8043/whois?query="));
        SimpleWhoisCLI cli = new SimpleWhoisCLI(new SimpleProcessHandler(),
                new WordGrepResponseProcess(new String[]{"range", "orgName", "countryCode"}));
        SimpleWhoisAPI<SimpleResponse> api = new SimpleWhoisAPI<>();

        System.out.println(cli.checkVersion());
        for (String ip : args) {
            System.out.println(ip + " whois: " + cli.extractKeyValue(ip));
            System.out.println(ip + " API: " + api.requestGET(base + ip, SimpleResponse.class));
        }
    }
}
