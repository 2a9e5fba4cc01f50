package com.example.hmo.bns.data;

import android.content.Context;
import com.example.hmo.bns.models.Conversation;
import com.example.hmo.bns.models.Edition;
import com.example.hmo.bns.models.EventGame;
import com.example.hmo.bns.models.GroupeEmoji;
import com.example.hmo.bns.models.League;
import com.example.hmo.bns.models.LineupPlayer;
import com.example.hmo.bns.models.LiveTextMatch;
import com.example.hmo.bns.models.MessageAttachment;
import com.example.hmo.bns.models.MessageTicket;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.PlayerGame;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAOG2 {

	public static Schedule getDetailsMatch(Context pContext,Schedule game)throws Exception{

		String urlServeur = Tools.getEndPoint(pContext)+"v02/getDetailsMatch.php";

		JSONObject jsonparam = new JSONObject();
		try {

			jsonparam.put("langue", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));
			jsonparam.put("match", game.getMatchId());

		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur,jsonparam,true,20);

		// The reply is parsed outside the try block, so a body that is not a JSON object throws to
		// the caller, unlike a missing field below.
		JSONObject jsonObjectv = new JSONObject(httpresult);

		Schedule currentgame = new Schedule();
		try {

			// All fields sit in one try block. The first missing or mistyped key stops parsing,
			// the error is printed, and a Schedule is still returned with the fields set so far.
			// League and teams are attached only if every earlier read succeeded.
			currentgame.setMatchId(jsonObjectv.getInt("matchId"));
			currentgame.setStatus(jsonObjectv.getInt("status"));
			currentgame.setMatchTime(jsonObjectv.getLong("matchTime"));
			currentgame.setHalfStartTime(jsonObjectv.getLong("halfStartTime"));
			currentgame.setHomeScore(jsonObjectv.getInt("homeScore"));
			currentgame.setAwayScore(jsonObjectv.getInt("awayScore"));
			currentgame.setLocation(jsonObjectv.getString("location"));
			currentgame.setWeather(jsonObjectv.getString("weather"));
			currentgame.setTemperature(jsonObjectv.getString("temperature"));
			currentgame.setHomeFormation(jsonObjectv.getString("homeFormation"));
			currentgame.setAwayFormation(jsonObjectv.getString("awayFormation"));
			currentgame.setStatusText(jsonObjectv.getString("statusText"));
			currentgame.setHasLineup(jsonObjectv.getInt("hasLineups") == 1);
			currentgame.setHasLiveText(jsonObjectv.getInt("hasLivetext") == 1);
			currentgame.setHasStats(jsonObjectv.getInt("hasStats")==1);

			League nl = new League();
			nl.setLeagueId(jsonObjectv.getInt("idleague"));
			nl.setName(jsonObjectv.getString("leaguename"));
			nl.setLogo(jsonObjectv.getString("leaguelogo"));

			Team homeT = new Team();
			homeT.setTeamId(jsonObjectv.getInt("team1id"));
			homeT.setTeam_name(jsonObjectv.getString("team1_name"));
			homeT.setTeam_logo(jsonObjectv.getString("team1_logo"));

			Team awayT = new Team();
			// The away team is read from the unprefixed keys teamId, team_name and team_logo,
			// while the home team uses the team1 keys.
			awayT.setTeamId(jsonObjectv.getInt("teamId"));
			awayT.setTeam_name(jsonObjectv.getString("team_name"));
			awayT.setTeam_logo(jsonObjectv.getString("team_logo"));


			currentgame.setLeague(nl);
			currentgame.setHometeam(homeT);
			currentgame.setAwayteam(awayT);

		}catch (Exception e){
			e.printStackTrace();
		}

		return currentgame;
	}
	public static ArrayList<Edition>getEditions(Context pContext)throws Exception{

		ArrayList<Edition> mlistmedias = new ArrayList<Edition>();

		String urlServeur = Tools.getEndPoint(pContext)+"v01/getEditions.php";

		JSONObject jsonparam = new JSONObject();

		String httpresult = loadServerData(urlServeur, jsonparam, true, 10);

		// A reply starting with "null" means there is nothing to list, and an empty list is
		// returned. Any other reply that is not a JSON array throws to the caller.
		if(httpresult.startsWith("null")){
			return mlistmedias;
		}

		JSONArray jsonarray = new JSONArray(httpresult);

		for(int i=0; i<jsonarray.length(); i++){



			JSONObject jsonObjectv  = jsonarray.getJSONObject(i);

			Edition medias = new Edition();
			// The edition id arrives as a string and is parsed with Integer.parseInt, so a
			// non-numeric id throws and aborts the whole call.
			medias.setId(Integer.parseInt(jsonObjectv.getString("idedition")));
			medias.setName(jsonObjectv.getString("nameedition"));
			medias.setDescription(jsonObjectv.getString("descriptionedition"));
			medias.setIcon(jsonObjectv.getString("iconedition"));

			mlistmedias.add(medias);
		}

		return mlistmedias;
	}
	public static ArrayList<EventGame> getEventsMatch(Context pContext,Schedule game)throws Exception{

		ArrayList<EventGame> events = new ArrayList<>();

		String urlServeur = Tools.getEndPoint(pContext)+"v02/getEventsMatch.php";

		JSONObject jsonparam = new JSONObject();
		try {

			jsonparam.put("langue", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));
			jsonparam.put("match", game.getMatchId());

		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur, jsonparam, true, 20);

		// A parse failure stops the loop but returns the events collected before it, so callers
		// can receive a partial list.
		try {

			JSONArray jsonarray = new JSONArray(httpresult);

			for (int i = 0; i < jsonarray.length(); i++) {

				JSONObject jsonObjectevent = jsonarray.getJSONObject(i);

				EventGame ne = new EventGame();
				ne.setEventId(jsonObjectevent.getInt("eventId"));
				// homeEvent arrives as a string, so it is parsed before comparing. Only "1" marks
				// a home-side event.
				ne.setHomeEvent(Integer.parseInt(jsonObjectevent.getString("homeEvent")) == 1);
				ne.setMinute(jsonObjectevent.getInt("minute"));
				ne.setType(jsonObjectevent.getInt("type"));
				ne.setTextEvent(jsonObjectevent.getString("playerName"));
				ne.setIconEvent(jsonObjectevent.getString("iconEvent"));

				// The player block is optional. If any player key is missing, the event is kept
				// without a player and is not dropped.
				try {

					PlayerGame pg = new PlayerGame();
					pg.setPlayerId(jsonObjectevent.getInt("playerId"));
					pg.setName_player(jsonObjectevent.getString("name_player"));
					pg.setPhoto_player(jsonObjectevent.getString("photo_player"));

					ne.setPlayer(pg);
				}catch (Exception e){

				}

				events.add(ne);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		return events;
	}
	public static List<Topic> getFollowedTopics(Context pContext,int last,int start,int typeService)throws Exception{
		List<Topic> lstopics = new ArrayList<>();

		// The return value is not used here. The call runs only for whatever it does inside Topic.
		Topic.followedTopicsString(pContext);

		String urlServeur = Tools.getEndPoint(pContext)+"v01/getFollowedTopics.php";

		JSONObject jsonparam = new JSONObject();
		try {
			jsonparam.put("edition", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));
			jsonparam.put("last", last);
			jsonparam.put("start", start);
		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur, jsonparam,true,20);

		if(httpresult.startsWith("null")){
			return lstopics;
		}

		JSONArray jsonarray = new JSONArray(httpresult);


		for(int i=0; i<jsonarray.length(); i++){

			JSONObject jsonObjectv  = jsonarray.getJSONObject(i);
			Topic topic = new Topic();
			topic.setId(jsonObjectv.getInt("idtopic"));
			topic.setTitle(jsonObjectv.getString("nomtopic"));
			topic.setPhoto(jsonObjectv.getString("phototopic"));



			// With typeService 1 every topic is tagged with type 6. Otherwise the type is left as
			// Topic sets it by default.
			if(typeService==1){
				topic.setType(6);
			}


			lstopics.add(topic);
		}

		return lstopics;
	}
	/**
	 * Returns null, not an empty list, when the request or parsing throws. An empty list means the
	 * server answered "null".
	 */
	public static ArrayList<User>  getFriendsList(Context pContext,User who,int last,int type){

		ArrayList<User> users = new ArrayList<>();

		try {

			String urlServeur = Tools.getEndPoint(pContext)+"v01/FriendsList.php";

			JSONObject jsonparam = new JSONObject();
			try {

				// This list sends the public key of who under the "email" key, while the messages
				// variant below sends the private key.
				jsonparam.put("email", who.getPublickey());
				jsonparam.put("limit", last);
				jsonparam.put("type", type);

			}catch (JSONException e) {
			}


			String httpresult = loadServerData(urlServeur, jsonparam,true,10);

			if(httpresult.startsWith("null")){
				return users;
			}

			JSONArray jsonarray = new JSONArray(httpresult);

			for(int i=0; i<jsonarray.length(); i++){


				JSONObject jsonObjectvliv  = jsonarray.getJSONObject(i);

				User livraison = new User();
				livraison.setId(jsonObjectvliv.getString("uid"));
				livraison.setName(jsonObjectvliv.getString("username"));
				livraison.setEmail(jsonObjectvliv.getString("uemail"));
				livraison.setPhoto(jsonObjectvliv.getString("userphoto"));
				livraison.setTotalfollowers(jsonObjectvliv.getInt("totalfollowers"));
				livraison.setLastconnect(jsonObjectvliv.getInt("lastconnect"));

				livraison.setPublickey(jsonObjectvliv.getString("u_public_key"));

				// Both checks run in order, so type 2 overrides the type set by a positive limit.
				// With last 5 and type 2 the result is type 2.
				if(last>0){
					livraison.setType(1);
				}
				if(type==2){
					livraison.setType(2);
				}

				// uwoman is optional. If it is missing or not numeric, the flag keeps its default
				// and the user is still listed.
				try {
					livraison.setWoman(Integer.parseInt(jsonObjectvliv.getString("uwoman"))==1);
				}catch (Exception e){

				}

				// leave out the signed-in user
				if(!User.getUser(pContext,true).getEmail().equals(livraison.getEmail())) {
					users.add(livraison);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			return  null;
		}

		return users;
	}
	/**
	 * Same shape as getFriendsList, but every user is tagged with type 5, and null is returned on
	 * any failure.
	 */
	public static ArrayList<User>  getFriendsListMessages(Context pContext,User who,int last,int type){

		ArrayList<User> users = new ArrayList<>();

		try {

			String urlServeur = Tools.getEndPoint(pContext)+"v01/FriendsList_messages.php";

			JSONObject jsonparam = new JSONObject();
			try {

				jsonparam.put("email", who.getPrivatekey());
				jsonparam.put("limit", last);
				jsonparam.put("type", type);

			}catch (JSONException e) {
			}


			String httpresult = loadServerData(urlServeur, jsonparam,true,10);

			if(httpresult.startsWith("null")){
				return users;
			}

			JSONArray jsonarray = new JSONArray(httpresult);

			for(int i=0; i<jsonarray.length(); i++){


				JSONObject jsonObjectvliv  = jsonarray.getJSONObject(i);

				User livraison = new User();
				livraison.setId(jsonObjectvliv.getString("uid"));
				livraison.setName(jsonObjectvliv.getString("username"));
				livraison.setEmail(jsonObjectvliv.getString("uemail"));
				livraison.setPhoto(jsonObjectvliv.getString("userphoto"));
				livraison.setPublickey(jsonObjectvliv.getString("u_public_key"));
				livraison.setTotalfollowers(jsonObjectvliv.getInt("totalfollowers"));
				livraison.setLastconnect(jsonObjectvliv.getInt("lastconnect"));
				livraison.setType(5);

				try {
					livraison.setWoman(Integer.parseInt(jsonObjectvliv.getString("uwoman"))==1);
				}catch (Exception e){

				}

				// Each iteration loads the signed-in user again to compare emails. If that lookup
				// throws, the whole call returns null.
				if(!User.getUser(pContext,true).getEmail().equals(livraison.getEmail())) {
					users.add(livraison);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			return  null;
		}

		return users;
	}
	/**
	 * Searches with the signed-in user's private key and tags each result with type 3. Unlike the
	 * lists above, failures return null without printing the error.
	 */
	public static ArrayList<User>  getFriendsSearch(Context pContext,String search){

		ArrayList<User> users = new ArrayList<>();

		try {

			String urlServeur = Tools.getEndPoint(pContext)+"v01/search_friends.php";

			JSONObject jsonparam = new JSONObject();
			try {

				jsonparam.put("email", User.getUser(pContext,true).getPrivatekey());
				jsonparam.put("search", search);

			}catch (JSONException e) {
			}


			String httpresult = loadServerData(urlServeur, jsonparam,true,10);

			if(httpresult.startsWith("null")){
				return users;
			}

			JSONArray jsonarray = new JSONArray(httpresult);

			for(int i=0; i<jsonarray.length(); i++){


				JSONObject jsonObjectvliv  = jsonarray.getJSONObject(i);

				User livraison = new User();
				livraison.setId(jsonObjectvliv.getString("uid"));
				livraison.setName(jsonObjectvliv.getString("username"));
				livraison.setEmail(jsonObjectvliv.getString("uemail"));
				livraison.setPhoto(jsonObjectvliv.getString("userphoto"));
				livraison.setPublickey(jsonObjectvliv.getString("u_public_key"));
				livraison.setTotalfollowers(jsonObjectvliv.getInt("totalfollowers"));
				livraison.setLastconnect(jsonObjectvliv.getInt("lastconnect"));
				livraison.setType(3);

				try {
					livraison.setWoman(Integer.parseInt(jsonObjectvliv.getString("uwoman"))==1);
				}catch (Exception e){

				}

				if(!User.getUser(pContext,true).getEmail().equals(livraison.getEmail())) {
					users.add(livraison);
				}
			}
		}catch (Exception e){
			return  null;
		}

		return users;
	}
	/**
	 * Returns null on any failure and an empty list when the server answers "null".
	 */
	public static ArrayList<GroupeEmoji> getGroupesEmojis(Context pContext,int type){

		ArrayList<GroupeEmoji> emojis = new ArrayList<>();

		try {

			String urlServeur = Tools.getEndPoint(pContext)+"v01/loadgroupesemojis.php";

			JSONObject jsonparam = new JSONObject();
			try {

				jsonparam.put("type", type);

			}catch (JSONException e) {
			}


			String httpresult = loadServerData(urlServeur, jsonparam,true,10);

			if(httpresult.startsWith("null")){
				return emojis;
			}

			JSONArray jsonarray = new JSONArray(httpresult);

			for(int i=0; i<jsonarray.length(); i++){


				JSONObject jsonObjectvliv  = jsonarray.getJSONObject(i);

				GroupeEmoji groupeEmoji = new GroupeEmoji();
				groupeEmoji.setId(jsonObjectvliv.getInt("id"));
				groupeEmoji.setNamegroupe(jsonObjectvliv.getString("groupe_name"));
				groupeEmoji.setColorgroupe(jsonObjectvliv.getString("groupe_color"));
				groupeEmoji.setIcongroupe(jsonObjectvliv.getString("groupe_icon"));

				emojis.add(groupeEmoji);

			}
		}catch (Exception e){
			return  null;
		}

		return emojis;
	}
	public static Schedule getLineupsMatch(Context pContext,Schedule game)throws Exception{

		String urlServeur = Tools.getEndPoint(pContext)+"v02/getLineups.php";

		JSONObject jsonparam = new JSONObject();
		try {

			jsonparam.put("langue", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));
			jsonparam.put("match", game.getMatchId());
			// The home team id is read from the passed-in game, so the game must already have a
			// home team set, for example by getDetailsMatch.
			jsonparam.put("hometeam", game.getHometeam().getTeamId());

		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur, jsonparam,true,20);

		try {

			JSONArray jsonarray = new JSONArray(httpresult);

			// Both rosters are cleared before parsing, so a reload replaces the lineups and never
			// appends duplicates. If parsing fails partway, the players added so far stay and the
			// rest are lost.
			game.getHometeam().getPlayersList().clear();
			game.getAwayteam().getPlayersList().clear();


			for (int i = 0; i < jsonarray.length(); i++) {

				JSONObject jsonObjectevent = jsonarray.getJSONObject(i);

				LineupPlayer ne = new LineupPlayer();
				ne.setPlayerNumber(jsonObjectevent.getInt("playernumber"));
				ne.setPositionPlayer(jsonObjectevent.getInt("position"));
				ne.setBackup(Integer.parseInt(jsonObjectevent.getString("isBackup")) == 1);
				ne.setLineuptype(jsonObjectevent.getInt("lineupType"));

				PlayerGame pg = new PlayerGame();
				pg.setPlayerId(jsonObjectevent.getInt("playerId"));
				pg.setName_player(jsonObjectevent.getString("name_player"));
				pg.setPhoto_player(jsonObjectevent.getString("photo_player"));

				ne.setPlayer(pg);

				// Only lineupType 1 goes to the home team. Every other value, including missing or
				// unexpected ones, goes to the away team.
				if(ne.getLineuptype()==1){
					game.getHometeam().getPlayersList().add(ne);
				}else {
					game.getAwayteam().getPlayersList().add(ne);
				}

			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		return game;
	}
	/**
	 * A failure while parsing leaves the entries read so far, so the list may be partial. A
	 * missing match id is not checked here.
	 */
	public static ArrayList<LiveTextMatch> getLiveTextMatch(Context pContext, Schedule game)throws Exception{

		ArrayList<LiveTextMatch> events = new ArrayList<>();

		String urlServeur = Tools.getEndPoint(pContext)+"v02/getLiveText.php";

		JSONObject jsonparam = new JSONObject();
		try {

			jsonparam.put("langue", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));
			jsonparam.put("match", game.getMatchId());

		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur, jsonparam,true,20);

		try {

			JSONArray jsonarray = new JSONArray(httpresult);

			for (int i = 0; i < jsonarray.length(); i++) {

				JSONObject jsonObjectevent = jsonarray.getJSONObject(i);

				LiveTextMatch ne = new LiveTextMatch();
				ne.setMatchTime(jsonObjectevent.getInt("matchTime"));
				ne.setContentText(jsonObjectevent.getString("content"));

				events.add(ne);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		return events;
	}
	public static ArrayList<News> getMatchsDash(Context pContext)throws Exception {

		ArrayList<News> lstlivets = new ArrayList<>();

		String urlServeur = Tools.getEndPoint(pContext)+"v01/getMatchsDash.php";

		JSONObject jsonparam = new JSONObject();
		try {

			jsonparam.put("langue", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));

		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur, jsonparam,true,10);

		if(httpresult.startsWith("null")){
			return lstlivets;
		}

		// The games are read from the "game" field, which holds a JSON array encoded as a string.
		// If it is missing or malformed, an empty list is returned without an error.
		JSONObject jsonObjectv  = new JSONObject(httpresult);

		try {

			// implementMatchList is not defined in this class, so its parsing rules apply to each
			// game.
			lstlivets.addAll(implementMatchList(new JSONArray(jsonObjectv.getString("game"))));

		}catch (Exception e){

		}

		return lstlivets;
	}
	/**
	 * Never throws. On any network or parse failure it returns a conversation with typing unset
	 * and no messages.
	 */
	public static Conversation getMessages(User who, int ntopfirstmessages,
			Boolean istyping, Context pContext) {

		Conversation conversation = new Conversation();

		ArrayList<Messaging> messages = new ArrayList<>();

		String myemail = "";


		try {

			myemail = User.getUser(pContext,true).getPrivatekey();

		}catch (Exception e){

		}

		try {

			String urlServeur = Tools.getEndPoint(pContext)+"v01/getMessages.php";

			JSONObject jsonparam = new JSONObject();
			try {
				jsonparam.put("email", myemail);
				jsonparam.put("token", who.getPublickey());
				jsonparam.put("last", ntopfirstmessages);
				jsonparam.put("typing", istyping);

			}catch (JSONException e) {
			}


			String httpresult = loadServerData(urlServeur, jsonparam,true,10);

			JSONObject jsonObjectv  = new JSONObject(httpresult);

			// The "typing" field arrives as a string and is parsed as an integer. Any value above
			// zero marks the other side as typing, so "2" counts the same as "1".
			conversation.setTyping(Integer.parseInt(jsonObjectv.getString("typing"))>0);

			JSONArray jsonarray = new JSONArray(jsonObjectv.getString("messaging"));

			for(int i=0; i<jsonarray.length(); i++){

				JSONObject jsonObjectvm  = jsonarray.getJSONObject(i);

				Messaging llm = new Messaging();
				llm.setIdmessage(jsonObjectvm.getInt("id"));
				llm.setMessage(jsonObjectvm.getString("message"));

				// imagechat is optional. Without it the message is kept with no image.
				try {
					llm.setImageChat(jsonObjectvm.getString("imagechat"));
				}catch (Exception e){

				}

				llm.setAgo(jsonObjectvm.getString("ago"));

				llm.setIsme(jsonObjectvm.getInt("isme")==1);

				User he = new User();
				User me = new User();

				he.setPhoto(jsonObjectvm.getString("photo"));
				he.setId(jsonObjectvm.getString("idhe"));
				he.setEmail(jsonObjectvm.getString("heemail"));
				he.setName(jsonObjectvm.getString("username"));
				// trusteduser is optional, but uwoman below is required, and a missing uwoman
				// discards every message.
				try {
					he.setTrustLevel(jsonObjectvm.getInt("trusteduser"));
				}catch (Exception e){

				}
				he.setWoman(jsonObjectvm.getInt("uwoman")==1);

				// The "me" side is filled from the row itself, not from the locally stored user.
				me.setId(jsonObjectvm.getString("idme"));
				me.setEmail(jsonObjectvm.getString("email"));
				me.setPhoto(jsonObjectvm.getString("photome"));

				llm.setUser(he);
				llm.setMe(me);

				messages.add(llm);
			}


		}catch (Exception pe){

		}


		// Messages are added to the conversation only after the loop ends. If any message fails to
		// parse, the outer catch skips this step and the conversation comes back with no messages,
		// not a partial list.
		conversation.getMessages().addAll(messages);

		return conversation;
	}
	/**
	 * currentMsgs is not read. Every call returns the full list the server sends for the ticket.
	 */
	public static ArrayList<MessageTicket> getMessagesTicket(Context pContext,ArrayList<MessageTicket> currentMsgs,int ticket)throws Exception {

		ArrayList<MessageTicket> emojis = new ArrayList<>();

		String urlServeur = Tools.getEndPoint(pContext)+"v01/getticketMessages.php";

		String myemail="";
		try {

			myemail = User.getUser(pContext,true).getPrivatekey();

		}catch (Exception e){

		}

		JSONObject jsonparam = new JSONObject();
		try {

			jsonparam.put("langue", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));
			jsonparam.put("email", myemail);
			jsonparam.put("ticket", ticket);

		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur, jsonparam,true,10);

		if(httpresult.startsWith("null")){
			return emojis;
		}

		// Unlike the attachment and user blocks, a malformed reply or missing id, time or text
		// here throws to the caller.
		JSONArray jsonarray = new JSONArray(httpresult);


		for(int i=0; i<jsonarray.length(); i++){

			JSONObject jsonObjectv  = jsonarray.getJSONObject(i);

			MessageTicket ng = new MessageTicket();

			ng.setId(jsonObjectv.getInt("id"));
			ng.setTemps(jsonObjectv.getString("timeMessage"));
			ng.setTextmessage(jsonObjectv.getString("MessageTexte"));

			User user = new User();
			// User fields are optional as a group. The first missing key leaves the rest unset,
			// but the message is still kept with that partial user.
			try {

				user.setId(jsonObjectv.getString("uid"));
				user.setPhoto(jsonObjectv.getString("userphoto"));
				user.setName(jsonObjectv.getString("username"));
				user.setId(jsonObjectv.getString("uid"));
				user.setEmail(jsonObjectv.getString("uemail"));
				user.setLastconnect(jsonObjectv.getInt("lastconnect"));
				user.setWoman(Integer.parseInt(jsonObjectv.getString("uwoman"))==1);
			}catch (Exception e){

			}

			// Attachments arrive as a JSON array encoded as a string. If it is missing or
			// malformed, the message keeps the attachments parsed before the failure.
			try {
				JSONArray jsonArrayAttachements = new JSONArray(jsonObjectv.getString("attachments"));

				for (int k = 0; k < jsonArrayAttachements.length(); k++) {

					JSONObject jsonObjectAtts = jsonArrayAttachements.getJSONObject(k);

					MessageAttachment attachment = new MessageAttachment();
					attachment.setId(jsonObjectAtts.getInt("id"));
					attachment.setAttachmentcontent(jsonObjectAtts.getString("attachment_content"));
					ng.getAttachmentsmessage().add(attachment);

				}
			}catch (Exception e){

			}

			ng.setUser(user);

			emojis.add(ng);

		}
		return emojis;
	}

}
