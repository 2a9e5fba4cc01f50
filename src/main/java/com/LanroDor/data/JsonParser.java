/*
 * Converts JSON objects from server responses into News, Source and Post models. Fields are read
 * with the org.json opt getters, so a missing key gives 0 for numbers and an empty string for text
 * instead of an exception. A null object gives back a model holding only its default values.
 * parseNews also runs parseSource on each entry of a nested "sources" array, keeps only the
 * sources DBS reports as not followed, and marks such news items with view type 5.
 */
package com.LanroDor.data;

import com.LanroDor.models.City;
import com.LanroDor.models.KeywordTag;
import com.LanroDor.models.LinkPreview;
import com.LanroDor.models.News;
import com.LanroDor.models.Post;
import com.LanroDor.models.Source;
import com.LanroDor.models.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

   /**
    * Builds one News item from flat keys. Only the keywords block uses the throwing getters, and
    * its exception is caught, so the JSONException in the signature does not escape from the code
    * shown.
    */
   public static News parseNews( JSONObject object) throws JSONException {
       News news=new News();
       if (object!=null){

           news.setId(object.optInt("id"));
           news.setTitle(object.optString("title"));
           try {
               news.setText(object.optString("texte2"));
           }catch (Exception e){
           }

           news.setImage(object.optString("img"));
           news.setTemps(object.optString("ago"));
           news.setUrl(object.optString("url"));
           news.setLikes(object.optInt("tlikes"));
           news.setTcomment(object.optInt("tcomments"));
           news.setTshare(object.optInt("tshare"));
           try{ news.setIsvideo(object.optInt("isvideo")); } catch (Exception e){  }
           try{ news.setBreakingnews(object.optInt("isBreaking")); } catch (Exception e){  }

           try {
               City city=new City();
               // The city is built from the flat id_city and name_city keys and is always
               // attached. When both keys are absent, the news still gets a City with id 0 and an
               // empty name.
               city.setId_c(object.optInt("id_city"));
               city.setName_city(object.optString("name_city"));
               news.setCity(city);
           } catch (Exception e) { }

           // The article's own source comes from flat keys on the news object (sourcename,
           // sourceimage, sourceid). These differ from the id_source/source_name keys that
           // parseSource reads from the nested "sources" entries.
           Source source=new Source();
           source.setName(object.optString("sourcename"));
           source.setUrl(object.optString("sourcename"));
           source.setLogo(object.optString("sourceimage"));
           source.setId(object.optInt("sourceid"));

           try { source.setEmail(object.optString("email"));} catch (Exception e){}
           try { source.setPhone(object.optString("phone"));} catch (Exception e){}

           // Suggested sources the user does not follow yet
           JSONArray sources=object.optJSONArray("sources");
           // View type 5 is set whenever the array is present, even if every entry is filtered out
           // and nothing is added. For example, three suggestions where one is already followed
           // add two sources.
           if (sources!=null){
               for (int i=0;i<sources.length();i++){
                   JSONObject s=sources.optJSONObject(i);
                   if (DBS.isSourceFollowed(s.optInt("id_source"))==false){
                       news.getSources().add(parseSource(s));
                   }
               }
               news.setViewType(5);
           }

           ArrayList<KeywordTag> keywords=new ArrayList<>();
           try{
               // getJSONArray and getString throw when a key is missing, and the catch then leaves
               // the keywords unset. Because setKeywords runs after the loop, a bad entry part-way
               // through discards the tags already collected.
               JSONArray obj=object.getJSONArray("keywords");
               for (int i=0;i<obj.length();i++){
                   JSONObject o=obj.getJSONObject(i);

                   KeywordTag tag=new KeywordTag();
                   tag.setTitle(o.getString("item"));

                   keywords.add(tag);
               }
               news.setKeywords(keywords);
           } catch (Exception e){
           }

           // The source is attached after the keywords block, so a keyword failure never stops it
           // from being set.
           news.setSource(source);
       }


        return news;

    }

    public static Source parseSource(JSONObject object) throws JSONException {

        Source source=new Source();
        if (object!=null){

            // This reads the key names used by the nested suggestion entries, and every source
            // built here gets view type 1.
            source.setId(object.optInt("id_source"));
            source.setName(object.optString("source_name"));
            source.setUrl(object.optString("source_name"));
            source.setEmail(object.optString("source_email"));
            source.setLogo(object.optString("source_logo"));
            source.setPhone(object.optString("source_phone"));

            source.setViewType(1);
        }


        return source;

    }

    public static Post parsePost( JSONObject object) throws JSONException {
        Post post=new Post();
        if (object!=null){
            post.setId(object.optInt("post_id"));
            post.setContent(object.optString("post_text"));
            post.setAgo(object.optString("postTime"));
            post.setTotal_likes(object.optInt("total_likes"));
            post.setTotal_shares(object.optInt("total_shares"));
            post.setTotal_comments(object.optInt("total_comments"));

            // A LinkPreview is always attached. For a post without a link its fields are empty
            // strings, not null.
            LinkPreview link=new LinkPreview();
            link.setUrl(object.optString("post_link"));
            link.setTitle(object.optString("post_link_title"));
            link.setImage(object.optString("post_link_image"));
            link.setDescription(object.optString("post_link_description"));
            post.setLink(link);

            User user=new User();
            // The user id is stored as a String. A missing id_u becomes "0" because optInt
            // defaults to 0.
            user.setId(String.valueOf(object.optInt("id_u")));
            user.setPhoto(object.optString("userphoto"));
            user.setName(object.optString("username"));

            post.setUser(user);
        }


        return post;
    }


}
